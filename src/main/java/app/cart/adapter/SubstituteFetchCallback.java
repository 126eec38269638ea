/*
 * Handles the response of a substitutes request for a cart row. It builds an OrderDetails header
 * from the first CartItem2 in items and parses the JSON data array into OrderLines. These are
 * wrapped in one OrderEnvelope and, on the UI thread, shown through a TransactionAdapter in the
 * given RecyclerView inside the dialog. onFailure only shows a toast; the dialog, no-substitutes
 * and error paths also hide the adapter's progress bar.
 */
package app.cart.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.invoice.OrderDetails;
import app.order.invoice.OrderEnvelope;
import app.order.invoice.OrderLine;
import app.transaction.adapter.TransactionAdapter;

import com.obrorix.services.R;
import com.obrorix.services.UI.marketplace.CartRefreshHandler;

import app.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SubstituteFetchCallback implements Callback {

    public final CartAdapter adapter;
    public final Activity activity;
    /**
     * Raw list; only the first element is read, and it must be a CartItem2, or the casts below
     * throw outside the try.
     */
    public final ArrayList items;
    public final RecyclerView recyclerView;
    public final Dialog dialog;

    public SubstituteFetchCallback(CartAdapter adapter, Activity activity, ArrayList items, RecyclerView recyclerView, Dialog dialog) {
        this.adapter = adapter;
        this.activity = activity;
        this.items = items;
        this.recyclerView = recyclerView;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Read on the OkHttp background thread; all view work below is posted with runOnUiThread.
        String substitutes = response.body().string();
        OrderDetails details = new OrderDetails();
        // Header fields come from the first item, so id 57 gives "JAM_57"; name goes to
        // composition, price to quantity, brand to form and mrp to amount.
        details.id = StringUtils.newBuilder("JAM_").append(((CartItem2) items.get(0)).id).toString();
        details.composition = ((CartItem2) items.get(0)).name;
        details.quantity = ((CartItem2) items.get(0)).price;
        details.form = ((CartItem2) items.get(0)).brand;
        details.amount = ((CartItem2) items.get(0)).mrp;
        // An empty body ends the callback with no toast and no change to the progress bar.
        if (!substitutes.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(substitutes);
                if (jsonObject.getBoolean("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    ArrayList<OrderLine> orderLines = new ArrayList<>();
                    // Sums the ratio of every substitute into ratioSum, so ratios 1, 2 and 0.5
                    // give 3.5.
                    Double dosage = 0.0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject drug = jsonArray.getJSONObject(i);
                        OrderLine orderLine = new OrderLine();
                        orderLine.drugCode = drug.getString("Drug_Code");
                        orderLine.composition = drug.getString("f_comp");
                        // Numeric fields arrive as strings; a value that does not parse throws
                        // NumberFormatException, which the catch below turns into the error toast.
                        orderLine.packetSize = Double.parseDouble(drug.getString("packet_digit"));
                        orderLine.ratio = Double.parseDouble(drug.getString("ratio"));
                        dosage += orderLine.ratio;
                        orderLine.method = drug.getString("Method");
                        if (orderLine.ratio != 1 && orderLine.ratio != 2 && orderLine.ratio != 3) {
                            orderLine.ratio.doubleValue();
                        }
                        // For Tablet/Capsule the price is MRP times packetSize, so MRP 2.5 with
                        // packet_digit 10 gives 25.0; other methods keep MRP as it is.
                        orderLine.price = Double.parseDouble(drug.getString("MRP"));
                        if (orderLine.method.equals("Tablet/Capsule")) {
                            orderLine.price = orderLine.price * orderLine.packetSize;
                        }

                        orderLines.add(orderLine);
                    }
                    details.ratioSum = dosage;
                    details.items = orderLines;
                    // TransactionAdapter takes a list of envelopes, so the single details object
                    // is wrapped in a one-element list.
                    ArrayList<OrderEnvelope> fees = new ArrayList<>();
                    OrderEnvelope envelope = new OrderEnvelope();
                    envelope.details = details;
                    fees.add(envelope);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TransactionAdapter transactionAdapter = new TransactionAdapter(activity, fees, false);
                            // Called before setAdapter, because RecyclerView.Adapter rejects
                            // setHasStableIds once it has registered observers, which happens when
                            // it is attached.
                            transactionAdapter.setHasStableIds(true);
                            // After an action in the list the cart reloads through changeListener;
                            // changeListener must be a CompositionUpdateListener and its refreshListener a
                            // CartRefreshHandler, or the casts throw. A null at either step skips
                            // the reload.
                            transactionAdapter.actionListener = new TransactionAdapter.ActionListener() {
                                @Override
                                public void onAction() {
                                    if (adapter.changeListener != null) {
                                        if (((CompositionUpdateListener) adapter.changeListener).adapter.refreshListener != null) {
                                            ((CartRefreshHandler) ((CompositionUpdateListener) adapter.changeListener).adapter.refreshListener).cart.loadCartItems();
                                        }
                                    }
                                }
                            };
                            recyclerView.setAdapter(transactionAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            // The params start from applyDialogParams, then get center gravity,
                            // DialogAnimation and full width; they are applied to the dialog
                            // window after show.
                            final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                            StringUtils.applyDialogParams(dialog, wmlp);
                            wmlp.gravity = Gravity.CENTER;
                            wmlp.windowAnimations = R.style.DialogAnimation;
                            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            dialog.show();
                            dialog.getWindow().setAttributes(wmlp);
                            // The bar is hidden only after the dialog is up, so it stays visible
                            // through parsing and setup.
                            adapter.progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    // A false success flag means no substitutes; this toast uses the adapter's
                    // context rather than the activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(adapter.context, "No Substitutes Are Available Currently.", Toast.LENGTH_LONG).show();
                            adapter.progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            } catch (Exception e) {
                activity.runOnUiThread(() -> {
                    adapter.progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(adapter.context, "Some Error Has Occured.", Toast.LENGTH_LONG).show();
                });
            }
        }
    }
}
