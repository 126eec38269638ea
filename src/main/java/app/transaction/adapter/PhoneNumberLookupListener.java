/*
 * Receives a one-time read of the sender's prescription node and writes that value under the
 * recipient's phone number, at the same timestamp key in "Prescriptions". The write's outcome goes
 * to ShareSuccessListener or ShareFailureListener, which reach back through this object to the
 * click listener, adapter and dialog.
 */
package app.transaction.adapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class PhoneNumberLookupListener implements ValueEventListener {
    public final PhoneShareClickListener shareClickListener;
    public final String phoneNumber;

    public PhoneNumberLookupListener(PhoneShareClickListener shareClickListener, String phoneNumber) {
        this.shareClickListener = shareClickListener;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    /**
     * The timestamp key is looked up again from the adapter's list at the stored position, so it
     * names the node just read only while that index still holds the same record.
     */
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Copies the prescription under the recipient's number
        database.getReference("Prescriptions" + "/" +
                phoneNumber + "/" +
                shareClickListener.adapter.prescriptions.get(shareClickListener.position).timestamp)
                .setValue(snapshot.getValue())
                .addOnSuccessListener(new ShareSuccessListener(this))
                .addOnFailureListener(new ShareFailureListener(this));
    }
}
