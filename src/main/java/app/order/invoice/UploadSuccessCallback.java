/*
 * Firebase upload success listener, with one instance per uploaded picture. The index it carries
 * says where that picture sits in the tracker's prescriptionPaths. When the last picture's
 * callback runs, it closes the upload dialog, posts an Ops note to the order through OkHttp
 * (PrescriptionNoteCallback handles the reply), shows a toast and gives the tracker fresh picture
 * lists. The tracker's lists must keep their batch size until that last callback runs, because the
 * index is compared with the list size at that moment.
 */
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

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploadSuccessCallback implements OnSuccessListener{
    public final int index;
    public final ProgressBar progressBar;
    public final Order_Tracker tracker;

    public UploadSuccessCallback(Order_Tracker tracker, int index, ProgressBar progressBar){
        this.tracker = tracker;
        this.index = index;
        this.progressBar = progressBar;
    }

    /**
     * Firebase task listeners added without an executor run on the main thread, so the dialog,
     * progress bar and toast can be touched here directly.
     */
    @Override
    public void onSuccess(Object obj) {
        final UploadTask.TaskSnapshot taskSnapshot = (UploadTask.TaskSnapshot)obj;
        // Only the last upload of the batch closes the dialog and notes the upload on the order
        if(index == tracker.prescriptionPaths.size()-1) {
            tracker.prescriptionDialog.dismiss();
            progressBar.setVisibility(View.INVISIBLE);
            try {
                JSONObject noteObject = new JSONObject();
                noteObject.put("phone_number", tracker.order.phoneNumber);
                // order_id is sent as a number, so orderId must hold decimal digits; for example
                // "1042" becomes 1042.
                noteObject.put("order_id", Integer.parseInt(tracker.order.orderId));
                noteObject.put("email_id", "Customer");
                noteObject.put("Type", "Ops");
                // The note stamps the day and month as two digits each, with no year.
                noteObject.put("comment", "Customer Uploaded Parchi on " + new SimpleDateFormat("dd/MM", Locale.getDefault()).format(new Date()));
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), noteObject.toString());
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://backend.example/api/create/notes");
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                // A new client with the same timeouts as the screen's own; the note is sent
                // asynchronously, so the toast below appears before any reply.
                Call call = Order_Tracker.buildHttpClient().newCall(request);
                call.enqueue(new PrescriptionNoteCallback(tracker));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(tracker, "Your Parchi Has Been Uploaded", 0).show();
            // New lists rather than cleared ones, so the next batch starts at index 0 and its
            // count starts from zero.
            tracker.prescriptionBitmaps = new ArrayList<>();
            tracker.prescriptionPaths = new ArrayList<>();
        }
    }
}
