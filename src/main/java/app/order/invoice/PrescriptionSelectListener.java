package app.order.invoice;

import android.widget.Toast;

import app.location.MainImageAdapter;
import d.f.c.c0.f_2;

public class PrescriptionSelectListener implements MainImageAdapter.MainClickListener {

    public final f_2 response;
    public final PreviousPrescriptionsCallback owner;

    public PrescriptionSelectListener(PreviousPrescriptionsCallback owner,f_2 response){
        this.response = response;
        this.owner = owner;
    }

    @Override
    public void onClick(Integer position) {
        if(!owner.tracker.prescriptionBitmaps.contains(response.b.get(position))) {
            owner.tracker.prescriptionBitmaps.add(response.b.get(position));
            owner.tracker.prescriptionPaths.add("Already_Existing");
            owner.tracker.showPrescriptionList();
        }else{
            Toast.makeText(owner.tracker,"Already Selected",0).show();
        }
    }
}
