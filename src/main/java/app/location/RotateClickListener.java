/*
 * Turns a prescription image a further 90 degrees on each tap.
 */
package app.location;

import android.view.View;

public class RotateClickListener implements View.OnClickListener {

    public final ImageLoadListener loader;

    public RotateClickListener(ImageLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        PrescriptionAdapter.PrescriptionViewHolder
                viewHolder = loader.viewHolder;
        // The stored angle is applied before it is raised, so successive taps give 90, 180, 270,
        // 360 and so on.
        viewHolder.imageView.setRotation(viewHolder.rotation);
        viewHolder.rotation += 90;
    }
}
