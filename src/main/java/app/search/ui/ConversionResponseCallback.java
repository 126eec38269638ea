/*
 * Handles the server's reply to a conversion request for one medicine. The reply is read on
 * OkHttp's callback thread. A reply whose first key is Error shows the not-found overlay.
 * Otherwise the fields become an OrderEnvelope holding OrderDetails and one OrderLine per entry of
 * JAcontent. The envelope goes to the front of the activity's medicines list, and the conversion
 * list is rebuilt on the main thread in place of the search results. Empty bodies, JSON errors and
 * network failures end in a toast.
 */
package app.search.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrorix.services.UI.Search.SearchActivity;

import app.order.invoice.OrderDetails;
import app.order.invoice.OrderEnvelope;
import app.order.invoice.OrderLine;
import app.transaction.adapter.TransactionAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with the activity whose views and medicines list the reply updates.
 */
public class ConversionResponseCallback implements Callback {

    public final SearchActivity activity;

    public ConversionResponseCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // OkHttp reports failures off the main thread, so the view and toast work is posted to the
        // main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "Network Issue", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Handler handler = new Handler(Looper.getMainLooper());
        // The body can be read only once, so it is kept as a string before the body is closed.
        String myResponse = response.body().string();
        response.body().close();
        if (!myResponse.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(myResponse);
                JSONArray jaContent;
                // Only the first key of the object decides between the error branch and the
                // success branch.
                String checkObj = jsonObject.keys().next();

                if (checkObj.equals("Error")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.notFoundLayout.setVisibility(View.VISIBLE);
                            activity.progressBar.setVisibility(View.INVISIBLE);
                            activity.notFoundLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.notFoundLayout.setVisibility(View.GONE);
                                }
                            });
                            Toast.makeText(activity, "Not Convertable. Click on Image to Continue", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {

                    double price;

                    OrderDetails details = new OrderDetails();
                    OrderEnvelope envelope = new OrderEnvelope();

                    details.id = jsonObject.get("NameID").toString().trim();
                    details.composition = jsonObject.get("F_Composition").toString();
                    price = Double.parseDouble(jsonObject.get("Price").toString());
                    details.quantity = Double.parseDouble(jsonObject.get("digit_packet").toString());
                    details.form = jsonObject.get("Method").toString();
                    // For Tablet/Capsule the amount is Price times digit_packet, so Price 2.5 with
                    // digit_packet 10 gives 25. Any other form keeps Price as the amount.
                    if (details.form.equals("Tablet/Capsule")) {
                        details.amount = price * details.quantity;
                    } else {
                        details.amount = price;
                    }
                    // jsonObject.get throws JSONException when JAcontent is missing; that is
                    // caught below, so medicines is left unchanged.
                    jaContent = (JSONArray) jsonObject.get("JAcontent");
                    ArrayList<OrderLine> lines = new ArrayList<>();

                    // Sum of every line's ratio, stored on details; for example, ratios 1 and 2
                    // give 3.
                    double ratioSum = 0;
                    for (int i = 0; i < jaContent.length(); i++) {
                        JSONObject temp = jaContent.getJSONObject(i);
                        OrderLine line = new OrderLine();
                        line.drugCode = temp.getString("Drug_Code");
                        line.composition = temp.getString("f_comp");
                        line.packetSize = Double.parseDouble(temp.getString("packet_digit"));
                        line.ratio = Double.parseDouble(temp.getString("ratio"));
                        ratioSum += line.ratio;
                        line.method = temp.getString("Method");
                        if (line.ratio != 1 && line.ratio != 2 && line.ratio != 3) {
                            line.ratio.doubleValue();
                        }
                        // Each line's price follows the same rule as the header: MRP 4 with
                        // packet_digit 15 gives 60 for Tablet/Capsule, and any other method keeps
                        // MRP alone.
                        double med_price = Double.parseDouble(temp.getString("MRP"));
                        if (line.method.equals("Tablet/Capsule")) {
                            med_price *= line.packetSize;
                        }
                        line.price = med_price;
                        lines.add(line);
                    }
                    details.ratioSum = ratioSum;
                    details.items = lines;
                    envelope.details = details;
                    // The list is kept newest first: turned back to oldest first, appended to, and
                    // reversed again. For example, B, A plus C gives C, B, A.
                    Collections.reverse(activity.medicines);
                    activity.medicines.add(envelope);
                    Collections.reverse(activity.medicines);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each time, a new adapter over the whole medicines list replaces the
                            // old one, so the newest envelope shows first.
                            TransactionAdapter adapter = new TransactionAdapter(activity, activity.medicines, false);
                            adapter.setHasStableIds(true);

                            adapter.wishlistListener = new SearchResultHandler(activity);
                            // With no item animator, swapping in the rebuilt adapter does not
                            // animate.
                            activity.conversionList.setItemAnimator(null);
                            activity.conversionList.setAdapter(adapter);
                            activity.conversionList.setLayoutManager(new LinearLayoutManager(activity));
                            activity.progressBar.setVisibility(View.INVISIBLE);
                            activity.conversionList.setVisibility(View.VISIBLE);
                            // Conversion results take the place of the brand search list until a
                            // tab event in SearchTabListener shows that list again.
                            activity.recyclerView.setVisibility(View.GONE);
                            Toast.makeText(activity, "Conversion Found. Click on Branded to Continue.", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            } catch (JSONException e) {
                // Any JSONException from parsing or from the missing keys above ends here with a
                // toast.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
            }


        } else {
            // An empty body gets the same toast as a parse error.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
