/*
 * Shows substitute options for the current product when the substitute request returns. If success
 * is true, it builds one OrderDetails from the page's first item plus one OrderLine per data
 * entry. It wraps that in a single OrderEnvelope and binds it to the substitutes recycler through
 * a TransactionAdapter. A false success or any parsing exception hides the recycler and shows "No
 * Substitute Available". The progress bar is hidden on every path except an empty body or a failed
 * body read.
 */
package product.page;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;
import com.obrorix.services.UI.Product_Page.product_page;

import app.order.invoice.OrderDetails;
import app.order.invoice.OrderEnvelope;
import app.order.invoice.OrderLine;

import app.transaction.adapter.TransactionAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubstituteCallback implements Callback{

    public final product_page page;

    public SubstituteCallback(product_page page) {this.page = page;}

    @Override
    public void onFailure(Call call, IOException e) {
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                page.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(page, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        // The body is read here; parsing and all view updates run inside this single Runnable.
        try {
            String json = response.body().string();
            page.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Returning here leaves the progress bar visible.
                    if (json.equals("")) {
                        return;
                    }
                    try {
                        JSONObject res = new JSONObject(json);
                        if (res.getBoolean("success")) {
                            OrderDetails details = new OrderDetails();
                            // Builds the id from a prefix and the drug id, so 1234 gives
                            // "JAM_1234". If the first item is missing, the exception lands in the
                            // catch below.
                            details.id = "JAM_"+page.items.get(0).id;
                            details.composition = page.items.get(0).name;
                            // CartItem2.price holds packet_digit (or 1.0), so it maps to
                            // quantity here, while mrp maps to amount.
                            details.quantity = page.items.get(0).price;
                            details.form = page.items.get(0).brand;
                            details.amount = page.items.get(0).mrp;
                            JSONArray transaction = res.getJSONArray("data");
                            JSONObject tsx;
                            ArrayList<OrderLine> lines = new ArrayList<>();
                            // Sums every line's ratio into ratioSum. For example, 0.5 and 1 give
                            // 1.5.
                            Double ratio = 0.0;
                            for (int i = 0; i < transaction.length(); i++) {
                                tsx = transaction.getJSONObject(i);
                                OrderLine line = new OrderLine();
                                line.drugCode = tsx.getString("Drug_Code");
                                line.composition = tsx.getString("f_comp");
                                // packet_digit and ratio arrive as strings; a non-numeric value
                                // throws NumberFormatException, which the outer catch turns into
                                // the "No Substitute Available" path.
                                line.packetSize = Double.parseDouble(tsx.getString("packet_digit"));
                                line.ratio = Double.parseDouble(tsx.getString("ratio"));
                                ratio += line.ratio;
                                line.method = tsx.getString("Method");
                                try {
                                    if (line.ratio != 1 || line.ratio != 2 || line.ratio != 3 || line.ratio != 0.5)
                                        throw new Exception();
                                } catch (Exception e) {

                                }
                                // For tablets and capsules, the line price is packet size times
                                // MRP, so 10 × 2.5 gives 25.0. Unlike similar items, this value is
                                // not rounded up.
                                Double mrp = Double.parseDouble(tsx.getString("MRP"));
                                if (line.method.equals("Tablet/Capsule")) {
                                    mrp = line.packetSize * mrp;
                                }
                                line.price = mrp;
                                lines.add(line);
                            }
                            details.ratioSum = ratio;

                            details.items = lines;
                            ArrayList<OrderEnvelope> transactions = new ArrayList<>();
                            OrderEnvelope transaction1 = new OrderEnvelope();
                            transaction1.details = details;
                            transactions.add(transaction1);

                            RecyclerView.Adapter adapter = new TransactionAdapter(page, transactions, false);

                            // Stable ids must be set before the adapter is attached, which is why
                            // this comes before setAdapter.
                            adapter.setHasStableIds(true);
                            RecyclerView orderRecycler;
                            orderRecycler = page.findViewById(R.id.substitutes_recycler);
                            // Made visible again because an earlier failed reply may have set the
                            // recycler to GONE.
                            orderRecycler.setVisibility(View.VISIBLE);
                            orderRecycler.setAdapter(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(page);
                            orderRecycler.setLayoutManager(layoutManager);
                            page.progressBar.setVisibility(View.INVISIBLE);
                        } else {
                            page.progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(page, "No Substitute Available", Toast.LENGTH_SHORT).show();
                            RecyclerView orderRecycler;
                            orderRecycler = page.findViewById(R.id.substitutes_recycler);
                            orderRecycler.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any exception, including a missing key or a bad number, ends here with
                        // the same result as a false success.
                        page.progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(page, "No Substitute Available", Toast.LENGTH_SHORT).show();
                        RecyclerView orderRecycler;
                        orderRecycler = page.findViewById(R.id.substitutes_recycler);
                        orderRecycler.setVisibility(View.GONE);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
