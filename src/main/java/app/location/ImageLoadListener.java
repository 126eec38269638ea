/*
 * Success step of a prescription image's download-URL lookup: loads the resolved address into the
 * row's image view with Glide, using a raw animation as the thumbnail while it loads, then makes
 * the image rotate on tap.
 */
package app.location;

import android.net.Uri;

import com.obrorix.services.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;

public class ImageLoadListener implements OnSuccessListener {
    public final PrescriptionAdapter adapter;
    public final PrescriptionAdapter.PrescriptionViewHolder viewHolder;

    public ImageLoadListener(PrescriptionAdapter adapter, PrescriptionAdapter.PrescriptionViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onSuccess(Object o) {
        // The download-URL task yields a Uri, so the cast matches the lookup this listener is
        // attached to.
        Uri uri = (Uri) o;
        Glide.with(adapter.context.getApplicationContext()).load(uri)
                .thumbnail(Glide.with(adapter.context).load(R.raw.saya_gif))
                .into(viewHolder.imageView);
        viewHolder.imageView.setOnClickListener(new RotateClickListener(this));
    }
}
