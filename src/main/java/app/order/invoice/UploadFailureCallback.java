/*
 * Firebase task failure listener that shows a short "Unable to Upload Prescription" toast on the
 * tracker, ignoring the exception's details.
 */
package app.order.invoice;

import android.widget.Toast;

import com.obrorix.services.UI.Order.Order_Tracker;

import com.google.android.gms.tasks.OnFailureListener;

public class UploadFailureCallback implements OnFailureListener {
    public final Order_Tracker tracker;

    public UploadFailureCallback(Order_Tracker tracker){
        this.tracker = tracker;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(tracker,"Unable to Upload Prescription",0).show();
    }
}
