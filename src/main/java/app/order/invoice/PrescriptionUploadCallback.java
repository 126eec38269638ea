/*
 * Runs when the attached task succeeds on a Prescription_Upload screen: it hides the progress bar,
 * shows the third page and turns viewParchiButton into a dimmed button that opens Prescriptions.
 */
package app.order.invoice;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.obrorix.services.UI.Order.Prescription_Upload;
import com.google.android.gms.tasks.OnSuccessListener;

public class PrescriptionUploadCallback implements OnSuccessListener {
    public final Prescription_Upload owner;

    @Override
    public void onSuccess(Object aVoid) {
        owner.progressBar.setVisibility(View.INVISIBLE);
        owner.thirdPage.setVisibility(View.VISIBLE);
        owner.viewParchiButton.getBackground().setColorFilter(Color.parseColor("#C4C4C4"), PorterDuff.Mode.SRC_ATOP);
        // setAlpha takes 0 to 255, so 0x7F, which is 127, draws the tinted background at about
        // half opacity.
        owner.viewParchiButton.getBackground().setAlpha(0x7F);

        owner.viewParchiButton.setVisibility(View.VISIBLE);
        owner.viewParchiButton.setOnClickListener(new PrescriptionNoticeClickListener(this));
    }

    public PrescriptionUploadCallback(Prescription_Upload owner) {
        this.owner = owner;
    }
}
