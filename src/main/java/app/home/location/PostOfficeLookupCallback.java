/*
 * Handles the reply of a post-office lookup for one pin code. On the UI thread it reads the first
 * element of the returned JSON array. When that element's "Status" is "Success" and it has at
 * least one post office, it builds a single PinCodeEntry from the first office's "Name" and
 * "State". That entry is shown with a PinCodeAdapter that closes the activity after a save. A
 * network failure only shows a toast and leaves the progress bar as it is.
 */
package app.home.location;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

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

public class PostOfficeLookupCallback implements Callback {
    private final Central_Location_Activity activity;
    /**
     * The code the lookup was made for. The entry takes this value rather than any pin code in the
     * reply.
     */
    private final String pinCode;

    /**
     * The pin code is trimmed before it goes into the entry.
     */
    public PostOfficeLookupCallback(Central_Location_Activity activity, String pinCode) {
        this.activity=activity;
        this.pinCode=pinCode;
    }


    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Unable to Retrieve Data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        // The body is read on the OkHttp thread; parsing and all view work then happen inside
        // runOnUiThread.
        String buffer=response.body().string();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!buffer.equals("")) {
                    // The list is shown before parsing, so a reply whose status is not "Success"
                    // leaves the recycler visible with whatever adapter it already had.
                    activity.locationImage.setVisibility(View.INVISIBLE);
                    activity.locationRecycler.setVisibility(View.VISIBLE);
                    try {
                        JSONArray postOfficeArray=new JSONArray(buffer);
                        // An empty array makes getJSONObject(0) throw JSONException, and the catch
                        // then hides the progress bar.
                        JSONObject postOfficeObject=postOfficeArray.getJSONObject(0);
                        String status=postOfficeObject.getString("Status");
                        if(status.equals("Success")){
                            JSONArray locationArray = postOfficeObject.getJSONArray("PostOffice");
                            // Only the first post office is used even when several match.
                            if(locationArray.length()>0){
                            JSONObject location=locationArray.getJSONObject(0);
                            ArrayList<PinCodeEntry> pinCodes=new ArrayList<>();
                                PinCodeEntry entry=new PinCodeEntry();
                                entry.pinCode=pinCode.trim();
                                entry.locality=location.getString("Name");
                                entry.state=location.getString("State");
                                // The reply supplies no coordinates, so both are fixed at 1.0 and
                                // distance at 0.0.
                                entry.latitude=1.0;
                                entry.longitude=1.0;
                                entry.distance=0.0;
                                pinCodes.add(entry);
                                PinCodeAdapter pinCodeAdapter=new PinCodeAdapter(activity,pinCodes);
                                pinCodeAdapter.selectionCallback=new PinCodeAdapter.PinCodeSelectionCallback() {
                                    @Override
                                    public void onLocationChanged() {
                                        activity.onBackPressed();
                                    }
                                };
                                activity.locationRecycler.setAdapter(pinCodeAdapter);
                                activity.locationRecycler.setLayoutManager(new LinearLayoutManager(activity));
                            }
                        }
                        // Hides the bar for "Success" and for any other status alike. An empty
                        // body skips this along with everything else.
                        activity.progressBar.setVisibility(View.INVISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }
}
