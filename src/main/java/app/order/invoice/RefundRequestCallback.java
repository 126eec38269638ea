/*
 * Handles the reply to a refund request made from a dialog. A 2xx status with JSON success true
 * dismisses the dialog and confirms the request, and anything else keeps the dialog open with a
 * failure toast.
 */
package app.order.invoice;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obrorix.services.UI.Order.Order_Tracker;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RefundRequestCallback implements Callback {
    public final Dialog dialog;
    public final Order_Tracker tracker;

    public RefundRequestCallback(Order_Tracker tracker, Dialog dialog) {
        this.tracker = tracker;
        this.dialog = dialog;
    }

    /**
     * A network failure shows nothing and leaves the dialog as it was.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is read here on the OkHttp background thread, and only the resulting flag is
        // copied to a final local so the main-thread Runnable can capture it.
        boolean requested;
        try {
            requested = response.isSuccessful() && new JSONObject(response.body().string()).optBoolean("success");
        } catch (IOException | JSONException e) {
            requested = false;
        }
        final boolean stored = requested;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A refused request leaves the dialog open to try again.
                if (!stored) {
                    Toast.makeText(tracker, "Unable to Request Refund. Please Contact Customer Support", Toast.LENGTH_LONG).show();
                    return;
                }
                dialog.dismiss();
                Toast.makeText(tracker, "Refund Requested.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
