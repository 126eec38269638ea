package app.location;

import android.view.View;

/**
 * Click handler tied to one adapter position. On tap it passes that position to the owning
 * MainImageAdapter's click listener and ignores the tap if no listener is set.
 */
public class ItemSelectListener implements View.OnClickListener {

    public final int position;

    public final MainImageAdapter owner;

    public ItemSelectListener(MainImageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View v) {
        if(owner.clickListener != null) {
            owner.clickListener.onClick(position);
        }
    }

}
