/*
 * Handles the Share button of the share dialog. It puts a country code in front of the typed
 * number and checks only the length. It then reads the current user's prescription node once and
 * hands the snapshot to PhoneNumberLookupListener, which copies it to the recipient.
 */
package app.transaction.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

public class PhoneShareClickListener implements View.OnClickListener {
    public final PrescriptionAdapter adapter;
    public final EditText phoneInput;
    public final int position;
    public final Dialog dialog;

    public PhoneShareClickListener(PrescriptionAdapter adapter, EditText phoneInput, int position, Dialog dialog) {
        this.adapter = adapter;
        this.phoneInput = phoneInput;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Country code plus ten digits
        String phoneNum = "+91" + phoneInput.getText().toString();
        // Length is the only check: "+91" is three characters, so exactly ten typed characters
        // pass ("0123456789" gives 13). Non-digit characters are not rejected.
        if (phoneNum.length() == 13) {
            FirebaseDatabase.getInstance().getReference("Prescriptions" + "/" +
                    adapter.userId + "/" +
                    adapter.prescriptions.get(position).timestamp).
                    addListenerForSingleValueEvent(new PhoneNumberLookupListener(this, phoneNum));
        } else {
            // The dialog stays open so the number can be corrected and submitted again.
            Toast.makeText(adapter.context, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
        }
    }
}
