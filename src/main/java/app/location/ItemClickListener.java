/*
 * Click handler tied to one adapter position, fixed when the handler is built. On tap it passes
 * that position to the owning MainImageAdapter's remove listener and does nothing if no listener
 * is set.
 */
package app.location;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final int position;

    public final MainImageAdapter owner;

    public ItemClickListener(MainImageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View v) {
        if(owner.removeListener != null) {
            owner.removeListener.onRemove(position);
        }
    }

}
