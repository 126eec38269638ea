/*
 * Handles the HTTP reply that lists an order's drugs and turns it into cart items. The body is
 * read on the OkHttp thread, then parsed on the tracker's UI thread. Each entry of "data" becomes
 * a CartItem2 whose quantity comes from the quantities map passed in. The items are merged into
 * the cart through CartManager, and the cart screen replaces the tracker. A reply with "success"
 * false, and a network failure, each show a toast and hide the tracker's progress bar.
 */
package app.order.invoice;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.Order.Order_Tracker;
import com.obrorix.services.UI.marketplace.cart;

import app.cart.adapter.CartItem2;
import app.location.CartManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OrderListCallback implements Callback {
    public final Order_Tracker tracker;
    /**
     * Keyed by Integer drug code; every code in the reply needs an entry, because a missing key
     * throws a NullPointerException that the JSONException handlers do not catch.
     */
    public final HashMap quantities;

    public OrderListCallback(Order_Tracker tracker, HashMap quantities) {
        this.tracker = tracker;
        this.quantities = quantities;
    }

    @Override
    public void onResponse(Call httpCall, Response httpResponse) throws IOException {
        // The body can be read only once and this read blocks, so it happens here before switching
        // to the UI thread.
        String user_nod =httpResponse.body().string();
        this.tracker.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty body skips everything, leaving the progress bar as it was.
                if (!user_nod.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(user_nod);
                        boolean success = jsonObject.getBoolean("success");
                        if (!success) {

                            Toast.makeText(tracker, "Something Went Wrong. Call for Help", Toast.LENGTH_SHORT).show();
                            tracker.progressBar.setVisibility(View.INVISIBLE);
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        ArrayList<CartItem2> items = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                CartItem2 item = new CartItem2();
                                Integer drugCode = obj.getInt("drug_code");
                                item.id = obj.getInt("drug_code");
                                item.name = obj.getString("f_comp");
                                item.available = false;
                                item.imageUrl = obj.getString("name");
                                try {
                                    // An entry whose MRP is missing or not numeric is skipped
                                    // entirely, not added with a default.
                                    item.mrp = obj.getDouble("MRP");
                                } catch (Exception exception) {
                                    continue;
                                }
                                String brand = obj.getString("method");
                                item.brand = brand;
                                String unit;
                                // Equipment is priced per single unit; other kinds take the pack
                                // count and unit label from the reply.
                                if (brand.equals("Medical-Equipment")) {
                                    item.price = 1;
                                    unit = "unit";
                                } else {
                                    item.price = obj.getDouble("packet_digit");
                                    unit = obj.getString("packet_string");
                                }
                                item.unit = unit;
                                // The map value goes through toString and parseInt, so a stored
                                // Integer or a numeric String both work.
                                item.quantity = Integer.parseInt(quantities.get(drugCode).toString());

                                if (item.brand.equals("Tablet/Capsule")) {
                                    // For tablets the per-item MRP becomes a pack MRP, e.g. 2.5
                                    // with packet_digit 10 gives 25.0.
                                    item.mrp = item.mrp * item.price;
                                }
                                // Rounded up for every kind, e.g. 99.2 becomes 100.0.
                                item.mrp = Math.ceil(item.mrp);
                                items.add(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Cart screen opens only after the merge, and finish() removes the tracker
                        // from the back stack.
                        CartManager manager = new CartManager(tracker, items, null);
                        manager.mergeCartItems();
                        Intent redirect = new Intent(tracker, cart.class);
                        tracker.startActivity(redirect);
                        tracker.finish();
                        return;
                    } catch (JSONException e) {
                        // Malformed response: only the progress indicator is hidden
                    }
                    // Both earlier paths return, so this line runs only after the outer parse
                    // fails.
                    tracker.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onFailure(Call httpCall, IOException e) {
        tracker.runOnUiThread(() -> {
            Toast.makeText(tracker, "Please Check Your Internet", Toast.LENGTH_SHORT).show();
            tracker.progressBar.setVisibility(View.INVISIBLE);
        });
    }
}
