package app.transaction.adapter;

import android.widget.Toast;

import d.f.a.c.n.h_2;
import d.f.c.q.i_2;

public class ShareSuccessListener implements h_2 {
    public final PhoneNumberLookupListener lookupListener;

    public ShareSuccessListener(PhoneNumberLookupListener lookupListener) {
        this.lookupListener = lookupListener;
    }

    @Override
    public void b(Object o) {
        Toast.makeText(lookupListener.shareClickListener.adapter.context, "Transcription " +
                        "Shared Successfully",
                Toast.LENGTH_SHORT).show();
        // Looks up the recipient's push token to notify them
        i_2.a().b("Users/" + lookupListener.phoneNumber + "/client_fcm_token")
                .b(new TranscriptionPushNotifier(lookupListener.shareClickListener.adapter));
        lookupListener.shareClickListener.dialog.dismiss();
    }
}
