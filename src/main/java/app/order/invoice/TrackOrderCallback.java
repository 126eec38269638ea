/*
 * Handles the tracking reply for a Track_Order screen: on success it opens the shipment's tracking
 * web page by its AWB code, otherwise it shows the server message or an error toast. OkHttp
 * invokes both methods off the UI thread, so each branch posts its view work through a main-looper
 * Handler.
 */
package app.order.invoice;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.Order.Track_Order;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TrackOrderCallback implements Callback {
    public final Track_Order activity;

    @Override
    public void onFailure(Call call, IOException ex) {
        // The toast and progress bar are updated on the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(activity.getApplicationContext(), "Failure: Please Contact Medora Help Line", Toast.LENGTH_SHORT).show();
            activity.progressBar.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (json.getBoolean("success")) {
                JSONArray trackingDetails = json.getJSONObject("data").getJSONArray("shipment_track_activities");

                // Index 0 throws JSONException when the activity list is empty, which lands in the
                // outer catch and shows the error toast.
                JSONObject currentShippingInfo = trackingDetails.getJSONObject(0);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // This runnable runs after onResponse returns, outside the outer try, so
                        // it needs its own catch and hides the progress bar there too.
                        try {
                            activity.progressBar.setVisibility(View.INVISIBLE);
                            String awbCode = json.getJSONObject("data").getJSONArray("shipment_track").getJSONObject(0).getString("awb_code");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The AWB code is appended as the last path segment of a fixed
                            // tracking address.
                            intent.setData(Uri.parse("https://shiprocket.co/tracking/" + awbCode));
                            activity.startActivity(intent);
                        } catch (JSONException ex) {
                            activity.progressBar.setVisibility(View.INVISIBLE);
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                // A failed reply shows the server's own message; a missing message field throws
                // and falls to the outer catch.
                final String message = json.getString("message");


                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (JSONException ex) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), "Unable to track. Please contact Medora Help-Line.", Toast.LENGTH_LONG).show();
                    activity.progressBar.setVisibility(View.INVISIBLE);
                }
            });
            ex.printStackTrace();
        }
    }

    public TrackOrderCallback(Track_Order activity) {
        this.activity = activity;
    }
}
