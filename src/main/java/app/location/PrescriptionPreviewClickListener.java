/*
 * Handles a tap on a prescription thumbnail. If the adapter has a clickListener, it is cast to
 * PrescriptionUploadPreview. The bitmap at the bound position in that screen's bitmaps list is
 * then loaded into its previewImage.
 */
package app.location;

import android.view.View;

import com.obrorix.services.UI.Order.PrescriptionUploadPreview;
import com.bumptech.glide.Glide;

public class PrescriptionPreviewClickListener implements View.OnClickListener {

    public final PrescriptionImageAdapter adapter;
    public final int position;

    public PrescriptionPreviewClickListener(PrescriptionImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PrescriptionImageAdapter.PrescriptionClickListener clickListener = this.adapter.clickListener;
        if (clickListener != null) {
            // show the tapped image in the upload screen's preview
            PrescriptionUploadPreview preview = (PrescriptionUploadPreview) clickListener;
            Glide.with(preview.activity.getApplicationContext())
                    .load(preview.activity.bitmaps.get(position))
                    .into(preview.activity.previewImage);
        }
    }
}
