/*
 * After the copy succeeds, shows a confirmation toast and reads the recipient's client_fcm_token
 * under Users/<phone> once. The token goes to TranscriptionPushNotifier, and then the share dialog
 * is closed.
 */
package app.transaction.adapter;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;

public class ShareSuccessListener implements OnSuccessListener {
    public final PhoneNumberLookupListener lookupListener;

    public ShareSuccessListener(PhoneNumberLookupListener lookupListener) {
        this.lookupListener = lookupListener;
    }

    @Override
    public void onSuccess(Object o) {
        Toast.makeText(lookupListener.shareClickListener.adapter.context, "Transcription " +
                        "Shared Successfully",
                Toast.LENGTH_SHORT).show();
        // Looks up the recipient's push token to notify them
        FirebaseDatabase.getInstance().getReference("Users/" + lookupListener.phoneNumber + "/client_fcm_token")
                .addListenerForSingleValueEvent(new TranscriptionPushNotifier(lookupListener.shareClickListener.adapter));
        // The dialog closes right away; the token read and push run on without it.
        lookupListener.shareClickListener.dialog.dismiss();
    }
}
