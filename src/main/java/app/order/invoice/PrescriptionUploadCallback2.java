package app.order.invoice;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obrorix.services.UI.Order.Order_Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import d.f.a.c.n.h_2;
import d.f.c.c0.k0.b_2;
import h.a0;
import h.d0;
import h.f0;
import h.f_2;
import h.n0.g.e_2;

public class PrescriptionUploadCallback2 implements h_2{
    public final int index;
    public final ProgressBar progressBar;
    public final Order_Tracker tracker;

    public PrescriptionUploadCallback2(Order_Tracker tracker, int index, ProgressBar progressBar){
        this.tracker = tracker;
        this.index = index;
        this.progressBar = progressBar;
    }

    @Override
    public void b(Object obj) {
        final b_2 taskSnapshot = (b_2)obj;
        // Only the last upload of the batch closes the dialog and notes the upload on the order
        if(index == tracker.prescriptionPaths.size()-1) {
            tracker.prescriptionDialog.dismiss();
            progressBar.setVisibility(View.INVISIBLE);
            try {
                JSONObject noteObject = new JSONObject();
                noteObject.put("phone_number", tracker.order.phoneNumber);
                noteObject.put("order_id", Integer.parseInt(tracker.order.orderId));
                noteObject.put("email_id", "Customer");
                noteObject.put("Type", "Ops");
                noteObject.put("comment", "Customer Uploaded Parchi on " + new SimpleDateFormat("dd/MM", Locale.getDefault()).format(new Date()));
                f0 body = f0.a(a0.c("application/json"), noteObject.toString());
                d0.a_2 requestBuilder = new d0.a_2();
                requestBuilder.h("https://backend.example/api/create/notes");
                requestBuilder.e(body);
                d0 request = requestBuilder.a();
                f_2 call = Order_Tracker.getClient().a(request);
                ((e_2)call).d(new PrescriptionNoteCallback(tracker));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(tracker, "Your Parchi Has Been Uploaded", 0).show();
            tracker.prescriptionBitmaps = new ArrayList<>();
            tracker.prescriptionPaths = new ArrayList<>();
        }
    }
}
