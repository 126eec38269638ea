package app.transaction.adapter;

import d.f.c.q.a_2;
import d.f.c.q.b_2;
import d.f.c.q.i_2;
import d.f.c.q.t;

public class PhoneNumberLookupListener implements t {
    public final PhoneShareClickListener shareClickListener;
    public final String phoneNumber;

    public PhoneNumberLookupListener(PhoneShareClickListener shareClickListener, String phoneNumber) {
        this.shareClickListener = shareClickListener;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void a(b_2 databaseError) {

    }

    @Override
    public void b(a_2 snapshot) {
        i_2 database = i_2.a();
        // Copies the prescription under the recipient's number
        database.b("Prescriptions" + "/" +
                phoneNumber + "/" +
                shareClickListener.adapter.prescriptions.get(shareClickListener.position).timestamp)
                .e(snapshot.c())
                .g(new ShareSuccessListener(this))
                .e(new ShareFailureListener(this));
    }
}
