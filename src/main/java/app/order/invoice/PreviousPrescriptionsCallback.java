/*
 * Fills the tracker's prescription dialog with a horizontal list of earlier prescriptions once a
 * Firebase Storage listing succeeds. Items are shown through MainImageAdapter, and a tap reaches a
 * PrescriptionSelectListener that reads this callback's tracker. An empty listing hides the
 * progress bar and shows a toast instead.
 */
package app.order.invoice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;
import com.obrorix.services.UI.Order.Order_Tracker;

import app.location.MainImageAdapter;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.ListResult;

public class PreviousPrescriptionsCallback implements OnSuccessListener{

    public final Order_Tracker tracker;
    public final ProgressBar progressBar;

    public PreviousPrescriptionsCallback(Order_Tracker tracker,ProgressBar progressBar){
        this.tracker = tracker;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess(Object obj) {
        // The raw OnSuccessListener receives an Object, so the registering task must yield a
        // ListResult; any other result type throws ClassCastException here.
        final ListResult listResult = (ListResult)obj;
        progressBar.setVisibility(View.INVISIBLE);
        if(listResult.getItems().size() > 0){
            // The views are looked up in tracker.prescriptionDialog, so that dialog must already
            // hold these ids when the listing completes.
            final LinearLayout previousLinear = tracker.prescriptionDialog.findViewById(R.id.choose_pres_lin);
            previousLinear.setVisibility(View.VISIBLE);
            final RecyclerView previousPresList = tracker.prescriptionDialog.findViewById(R.id.old_pres);
            MainImageAdapter prescriptionAdapter = new MainImageAdapter(tracker, listResult.getItems(), false);
            previousPresList.setAdapter(prescriptionAdapter);
            prescriptionAdapter.clickListener = new PrescriptionSelectListener(this,listResult);
            // The adapter is given a horizontal, non-reversed LinearLayoutManager, which the list
            // needs before it can lay out the items.
            previousPresList.setLayoutManager(new LinearLayoutManager(tracker,LinearLayoutManager.HORIZONTAL,false));
        }else{
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(tracker,"You Don't Have Any Previous Prescriptions",0).show();
        }
    }
}
