package app.transaction.adapter;

import android.widget.Toast;

import d.f.a.c.n.g_2;

public class ShareFailureListener implements g_2 {
    public final PhoneNumberLookupListener lookupListener;

    public ShareFailureListener(PhoneNumberLookupListener lookupListener) {
        this.lookupListener = lookupListener;
    }

    @Override
    public void a(Exception e) {
        Toast.makeText(lookupListener.shareClickListener.adapter.context, e.toString(),
                Toast.LENGTH_SHORT).show();
    }
}
