/*
 * Adds a previously uploaded prescription, picked by its position in a Firebase Storage listing,
 * to the tracker's selection, or shows "Already Selected" if it is already there.
 */
package app.order.invoice;

import android.widget.Toast;

import app.location.MainImageAdapter;
import com.google.firebase.storage.ListResult;

public class PrescriptionSelectListener implements MainImageAdapter.MainClickListener {

    public final ListResult response;
    public final PreviousPrescriptionsCallback owner;

    public PrescriptionSelectListener(PreviousPrescriptionsCallback owner,ListResult response){
        this.response = response;
        this.owner = owner;
    }

    @Override
    public void onClick(Integer position) {
        // The storage reference itself goes into prescriptionBitmaps, and "Already_Existing" is
        // added to prescriptionPaths at the same time, so the two lists grow in step. The
        // duplicate test relies on the reference's equals.
        if(!owner.tracker.prescriptionBitmaps.contains(response.getItems().get(position))) {
            owner.tracker.prescriptionBitmaps.add(response.getItems().get(position));
            owner.tracker.prescriptionPaths.add("Already_Existing");
            owner.tracker.showPrescriptionList();
        }else{
            Toast.makeText(owner.tracker,"Already Selected",0).show();
        }
    }
}
