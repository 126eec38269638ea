/*
 * Handles the reply of a pin-code search. It parses a JSON array of places into PinCodeEntry
 * records on the OkHttp thread. It then posts to the main looper to show them in the activity's
 * recycler with a PinCodeAdapter that closes the activity once a location is saved. Each place
 * needs "Pin_code", "name" and "state", while "lat" and "lng" are parsed from strings. A network
 * failure shows a toast and hides the progress bar, and an empty body leaves the screen untouched.
 */
package app.home.location;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.UI.Location.Central_Location_Activity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinCodeLookupCallback implements Callback {
    private final Central_Location_Activity activity;

    public PinCodeLookupCallback(Central_Location_Activity activity) {
        this.activity=activity;
    }


    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {

        // Network callbacks run off the main thread, so the toast and the view change are posted
        // to the main looper.
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Network Issues", Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        Handler handler=new Handler(Looper.getMainLooper());
            // The body is read whole as a string. An empty string skips all handling, including
            // hiding the progress bar.
            String buffer=response.body().string();
            if(!buffer.equals("")) {
                try {
                    JSONArray pinCodeArray = new JSONArray(buffer);
                    final ArrayList<PinCodeEntry> pinCodes=new ArrayList<>();
                    for (int i = 0; i < pinCodeArray.length(); i++) {
                        JSONObject object=(JSONObject)pinCodeArray.get(i);
                        PinCodeEntry entry=new PinCodeEntry();
                        entry.pinCode=object.getString("Pin_code");
                        entry.locality=object.getString("name");
                        entry.state=object.getString("state");
                        // Distance starts at 0.0, and saveLocation resets it to 0.0 again before
                        // storing.
                        entry.distance=0.0;
                        try {
                            entry.latitude = Double.parseDouble(object.getString("lat"));
                            entry.longitude = Double.parseDouble(object.getString("lng"));
                        } catch (NumberFormatException ne) {
                            // Both coordinates fall back to 1.0 together, the same values
                            // PostOfficeLookupCallback uses. For example, if "lat" is "12.5" but
                            // "lng" is "", latitude was already 12.5 and is overwritten with 1.0.
                            entry.longitude = 1.0;
                            entry.latitude = 1.0;
                        }
                        pinCodes.add(entry);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // pinCodes is final so the Runnable can capture it. With at least one
                            // result, the placeholder image is hidden and the list shown.
                            if (pinCodes.size() > 0) {
                                activity.locationImage.setVisibility(View.INVISIBLE);
                                activity.locationRecycler.setVisibility(View.VISIBLE);
                                PinCodeAdapter pinCodeAdapter = new PinCodeAdapter(activity, pinCodes);
                                // After a successful save the activity goes back, so choosing a
                                // place closes the picker.
                                pinCodeAdapter.selectionCallback = new PinCodeAdapter.PinCodeSelectionCallback() {
                                    @Override
                                    public void onLocationChanged() {
                                        activity.onBackPressed();
                                    }
                                };
                                activity.locationRecycler.setAdapter(pinCodeAdapter);
                                activity.locationRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

                            } else if (activity.pinCodeInput.getText().toString().length() != 6) {
                                // an incomplete pin code keeps the progress bar showing
                                return;
                            }
                            // Reached when results exist or the input has exactly 6 characters.
                            // For example, no results for a 5-character input return early and
                            // keep the bar spinning, while no results for a 6-character input hide
                            // it.
                            activity.progressBar.setVisibility(View.INVISIBLE);
                        }

                    });
                    response.close();
                } catch (JSONException e) {
                    // On malformed JSON the progress bar is hidden on the main thread and the
                    // stack trace printed.
                    handler.post(() ->
                            activity.progressBar.setVisibility(View.INVISIBLE));
                    e.printStackTrace();
                }
            }
    }
}
