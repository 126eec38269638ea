/*
 * Starts listing the user's stored prescriptions in Firebase Storage under a folder keyed by
 * cart.alternatePhone. The dialog's progress bar shows until PreviousPrescriptionsCallback handles
 * the result, and the given layout is hidden right away.
 */
package app.cart.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obrorix.services.R;
import com.obrorix.services.UI.marketplace.cart;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;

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
        Task<ListResult> task = FirebaseStorage.getInstance().getReference("/images/users/" + cart.alternatePhone).listAll();
        PreviousPrescriptionsCallback callback = new PreviousPrescriptionsCallback(cart, prescriptionUploadProgress);
        // MAIN_THREAD runs the callback on the UI thread, which it needs because it changes views.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback);
        layout.setVisibility(View.GONE);
    }
}
