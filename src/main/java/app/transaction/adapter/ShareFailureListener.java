/*
 * Shows the failed write's exception text as a short toast, reaching the context through the
 * lookup listener, click listener and adapter. The share dialog is left open.
 */
package app.transaction.adapter;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public class ShareFailureListener implements OnFailureListener {
    public final PhoneNumberLookupListener lookupListener;

    public ShareFailureListener(PhoneNumberLookupListener lookupListener) {
        this.lookupListener = lookupListener;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(lookupListener.shareClickListener.adapter.context, e.toString(),
                Toast.LENGTH_SHORT).show();
    }
}
