package app.cart.adapter;

import android.widget.Toast;

import app.location.MainImageAdapter;
import d.f.c.c0.f_2;

/**
 * Picks an already uploaded prescription by its list position and adds it to the cart.
 */
public class PrescriptionPickListener implements MainImageAdapter.MainClickListener{

    public final PreviousPrescriptionsCallback owner;
    public final f_2 prescriptions;

    public PrescriptionPickListener(PreviousPrescriptionsCallback owner, f_2 prescriptionResponse){
        this.owner = owner;
        prescriptions = prescriptionResponse;
    }

    @Override
    public void onClick(Integer integer) {
        // A duplicate pick is detected with contains, so the same image is never added twice.
        if(!owner.cart.prescriptionBitmaps.contains(prescriptions.b.get(integer))){
            owner.cart.prescriptionBitmaps.add(prescriptions.b.get(integer));
            // This marker keeps imagePaths in step with prescriptionBitmaps and counts toward the
            // prescription check at checkout.
            owner.cart.imagePaths.add("Already_Existing");
            owner.cart.showPrescriptionPreview();
        }else{
            Toast.makeText(owner.cart, "Already Selected", Toast.LENGTH_SHORT).show();
        }
    }
}
