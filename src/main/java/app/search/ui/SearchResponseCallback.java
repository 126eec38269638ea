/*
 * Handles the server's reply to a brand search. A reply is used only when its request is still the
 * activity's current one. It is then parsed on the OkHttp thread into a new brandedList, and the
 * main thread filters and shows the results. A reply with a success key carries a message, which
 * is shown as a toast instead. Failures and bad JSON show the error text and hide the progress
 * bar.
 */
package app.search.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.Search.SearchActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import app.home.sort.StringLengthComparable;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponseCallback implements Callback {

    public final SearchActivity activity;
    /**
     * The request this callback was made for. It is compared by identity with activity.request to
     * tell whether a newer search has replaced it.
     */
    public final Request request;

    public SearchResponseCallback(SearchActivity activity, Request request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, final IOException exception) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, exception.toString(), Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Ignore responses to requests that are no longer the current one
        if (activity.request == request) {
            final Handler handler = new Handler(Looper.getMainLooper());
            // Read once into a string and then closed, since the body cannot be read twice.
            String myResponse = response.body().string();
            response.body().close();
            if (!myResponse.equals("")) {
                try {
                    final JSONObject object = new JSONObject(myResponse);
                    // Having a success key at all marks a message reply rather than result data,
                    // whatever the key's value.
                    if (!object.has("success")) {
                        final JSONArray data = object.getJSONArray("data");
                        // A fresh list replaces the old results before any are added, so results
                        // from an earlier search are not mixed in.
                        activity.brandedList = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject temp  = (JSONObject) data.get(i);
                            // NameID becomes the key and F_Composition the value that BrandAdapter
                            // shows, and FullNameID becomes the text that SearchItemClickListener
                            // sends for conversion.
                            StringLengthComparable tempCombo = new StringLengthComparable(temp.get("NameID").toString(), temp.get("F_Composition").toString());
                            tempCombo.text = temp.get("FullNameID").toString();
                            activity.brandedList.add(tempCombo);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty data array still goes through the same filter and
                                // display steps after the toast.
                                if (data.length() == 0) {
                                    Toast.makeText(activity, "Your Medicine Does not Appear to be in Our Database. Please Upload your Prescription to Convert.", Toast.LENGTH_SHORT).show();
                                }
                                // Records which prefix these results belong to, before they are
                                // filtered into filteredBranded for display.
                                activity.lastPrefix = activity.searchPrefix;
                                activity.filterBrandedResults();
                                activity.showBrandedResults(activity.filteredBranded);
                            }
                        });
                        response.close();

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    activity.progressBar.setVisibility(View.GONE);
                                    Toast.makeText(activity, object.getString("message"), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    activity.progressBar.setVisibility(View.GONE);
                                    Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.progressBar.setVisibility(View.GONE);
                            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        }
    }
}
