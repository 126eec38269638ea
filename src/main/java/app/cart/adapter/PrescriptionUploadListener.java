package app.cart.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obrorix.services.R;
import com.obrorix.services.UI.marketplace.cart;

import d.f.a.c.n.l;
import d.f.c.c0.c_2;
import d.f.c.c0.f_2;

/**
 * Shows progress and requests the user's stored prescription images, keyed by alternatePhone. The
 * passed layout is hidden at once, without waiting for the result.
 */
public class PrescriptionUploadListener implements View.OnClickListener{
    public final cart cart;
    public final LinearLayout layout;

    public PrescriptionUploadListener(cart cart, LinearLayout layout){
        this.cart = cart;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        final ProgressBar prescriptionUploadProgress = cart.dialog.findViewById(R.id.cart_upload_progress);
        prescriptionUploadProgress.setVisibility(View.VISIBLE);
        // The callback hides the progress bar once the list arrives.
        l<f_2> task = c_2.b().e("/images/users/" + cart.alternatePhone).i();
        PreviousPrescriptionsCallback callback = new PreviousPrescriptionsCallback(cart, prescriptionUploadProgress);
        task.h(d.f.a.c.n.n.a, callback);
        layout.setVisibility(View.GONE);
    }
}
