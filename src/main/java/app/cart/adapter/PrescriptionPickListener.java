/*
 * Adds a tapped stored prescription to the cart unless it is already chosen, then refreshes the
 * preview.
 */
package app.cart.adapter;

import android.widget.Toast;

import app.location.MainImageAdapter;
import com.google.firebase.storage.ListResult;

public class PrescriptionPickListener implements MainImageAdapter.MainClickListener{

    public final PreviousPrescriptionsCallback owner;
    public final ListResult prescriptions;

    public PrescriptionPickListener(PreviousPrescriptionsCallback owner, ListResult prescriptionResponse){
        this.owner = owner;
        prescriptions = prescriptionResponse;
    }

    @Override
    public void onClick(Integer integer) {
        // integer indexes the same ListResult items that the thumbnail adapter was built from. The
        // "Already_Existing" marker keeps imagePaths in step, so checkout's prescription check
        // counts the pick.
        if(!owner.cart.prescriptionBitmaps.contains(prescriptions.getItems().get(integer))){
            owner.cart.prescriptionBitmaps.add(prescriptions.getItems().get(integer));
            owner.cart.imagePaths.add("Already_Existing");
            owner.cart.showPrescriptionPreview();
        }else{
            Toast.makeText(owner.cart, "Already Selected", Toast.LENGTH_SHORT).show();
        }
    }
}
