/*
 * Click handler that turns a ParchiAdapter row's image by a further 90 degrees on each tap, using
 * the angle kept in its view holder.
 */
package app.location;

import android.view.View;

public class ParchiRotateClickListener implements View.OnClickListener {

    public final ParchiAdapter.ParchiViewHolder holder;

    public ParchiRotateClickListener(ParchiAdapter adapter, ParchiAdapter.ParchiViewHolder vh) {
        holder = vh;
    }

    public void onClick(View v) {

        // The stored angle is applied first and then raised by 90. Taps give 90, 180, 270 and 360,
        // and the value keeps growing with no wrap back to 0.
        holder.image.setRotation(holder.rotation);
        ParchiAdapter.ParchiViewHolder vh = holder;
        vh.rotation = vh.rotation + 90;
    }
}
