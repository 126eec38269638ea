/*
 * Handles the finished prescription listing. It hides the progress bar and, when files exist,
 * shows the choose-prescription row of cart.dialog with a horizontal thumbnail list; an empty
 * listing gives a toast instead. Taps go to PrescriptionPickListener, which reaches the cart
 * through this object.
 */
package app.cart.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;
import com.obrorix.services.UI.marketplace.cart;

import app.location.MainImageAdapter;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.ListResult;

public class PreviousPrescriptionsCallback implements OnSuccessListener{

    public final cart cart;
    public final ProgressBar progressBar;

    public PreviousPrescriptionsCallback(cart cart, ProgressBar progressBar){
        this.cart = cart;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess(Object beta) {
        // The raw OnSuccessListener receives the result as Object; the listAll task it is attached
        // to yields a ListResult.
        ListResult prescriptionResponse = (ListResult)beta;
        progressBar.setVisibility(View.INVISIBLE);
        if(prescriptionResponse.getItems().size() > 0) {
            LinearLayout prevScriptLin = cart.dialog.findViewById(R.id.choose_pres_lin);
            prevScriptLin.setVisibility(View.VISIBLE);
            RecyclerView scriptImageView = cart.dialog.findViewById(R.id.old_pres);
            MainImageAdapter mainImageAdapter = new MainImageAdapter(cart, prescriptionResponse.getItems(), false);
            scriptImageView.setAdapter(mainImageAdapter);
            // The pick listener gets the same ListResult that the adapter shows, so a tapped
            // position maps to the same file.
            mainImageAdapter.clickListener = new PrescriptionPickListener(this, prescriptionResponse);
            scriptImageView.setLayoutManager(new LinearLayoutManager(cart, LinearLayoutManager.HORIZONTAL, false));
        }else{
            Toast.makeText(cart, "You Don't Have Any Previous Prescriptions", Toast.LENGTH_SHORT).show();
        }
    }
}
