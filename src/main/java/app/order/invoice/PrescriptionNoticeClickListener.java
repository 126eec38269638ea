/*
 * Handles a tap on the button that PrescriptionUploadCallback reveals: it opens the Prescriptions
 * screen with a status text in the Message extra and closes the upload screen.
 */
package app.order.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrorix.services.UI.Prescriptions.Prescriptions;

public class PrescriptionNoticeClickListener implements View.OnClickListener {
    public final PrescriptionUploadCallback uploadCallback;

    @Override
    public void onClick(View v) {
        Intent toPrescriptions = new Intent(uploadCallback.owner, Prescriptions.class);
        Bundle pBundle = new Bundle();
        pBundle.putString("Message", "Your Parchi is Being Transcribed. A notification will be sent once processed.");
        toPrescriptions.putExtras(pBundle);
        // Closes any activities above an existing Prescriptions instance in the task instead of
        // stacking another copy on top.
        toPrescriptions.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        uploadCallback.owner.startActivity(toPrescriptions);
        // Finishing the upload screen keeps back navigation from returning to it.
        uploadCallback.owner.finish();
    }

    public PrescriptionNoticeClickListener(PrescriptionUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }
}
