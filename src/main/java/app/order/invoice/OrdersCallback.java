/*
 * Turns the server's order list into OrderRecord objects for an Order_Status screen and shows
 * them. The body is read on the OkHttp callback thread, then parsing and all view work run on the
 * UI thread through runOnUiThread. The data array holds objects keyed by status, each with an
 * array of orders; every order becomes a record tagged with that key and added to filteredOrders.
 * The list is then sorted by sortKey, highest first, before a fresh OrderAdapter and the tabs are
 * set up.
 */
package app.order.invoice;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrorix.services.UI.Order.Order_Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OrdersCallback implements Callback {
    public final Order_Status orderStatus;

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The list is replaced before parsing, so records from an earlier response never mix with
        // new ones.
        orderStatus.filteredOrders = new ArrayList<OrderRecord>();

        Handler mainLooper = new Handler(Looper.getMainLooper());
        // Read here, off the UI thread, because reading can block on the network and the body can
        // be consumed only once.
        String body = response.body().string();


        orderStatus.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray orderArray;
                try {
                    JSONObject response = new JSONObject(body);
                    // An unsuccessful reply returns without any message or view change.
                    if (!response.getBoolean("success")) {
                        return;
                    }
                    orderArray = response.getJSONArray("data");

                    // An empty array shows a toast and stops before any adapter or tabs are set
                    // up.
                    if (orderArray.length() <= 0) {
                        Toast.makeText(orderStatus, "No Orders Found. Why Don't You Change That?", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } catch (JSONException e){
                    e.printStackTrace();
                    return;
                }
                for (int i = 0; i < orderArray.length(); i++) {
                    JSONObject status = null;
                    JSONArray orders;
                    String key = null;


                    try {
                        status = orderArray.getJSONObject(i);
                        // Only the first name is read, so each element is expected to carry a
                        // single status key whose value is its order array.
                        key = status.names().getString(0);
                        orders = status.getJSONArray(key);
                        for (int k = 0; k < orders.length(); k++) {
                            // Gson maps each order into a raw HashMap, so JSON numbers come back
                            // as Double and strings as String.
                            HashMap<String, Object> object = (HashMap<String, Object>) new Gson().fromJson(orders.getJSONObject(k).toString(), new HashMap<String, Object>().getClass());

                            OrderRecord record = new OrderRecord();
                            record.status = key;
                            record.phoneNumber = object.get("phone_number").toString();
                            // A numeric id parsed as a Double prints as 12345.0, so only the part
                            // before the first dot is kept, giving 12345.
                            record.orderId = object.get("order_id").toString().split("\\.")[0];
                            record.totalAmountText = object.get("total_amount").toString();
                            record.paymentType = object.get("payment_type").toString();
                            record.deliveryStatus = object.get("delivery_status") != null ? object.get("delivery_status").toString() : "New";

                            if (object.get("delivery_method") != null) {
                                record.deliveryMethod = object.get("delivery_method").toString();
                            }

                            if (object.get("paid_amount") != null) {
                                record.paidAmount = Double.parseDouble(object.get("paid_amount").toString());
                            }

                            record.timestamp = Long.parseLong(object.get("TOP").toString());
                            // Above 10^12 the key is the timestamp divided by 1000, otherwise the
                            // raw value; 1700000000000 and 1700000000 both give 1700000000.
                            record.sortKey = record.timestamp > 1000000000000L ? Integer.parseInt("" + (record.timestamp / 1000)) : Integer.parseInt("" + (record.timestamp));

                            // Smaller values are scaled up so timestamp ends on one scale:
                            // 1700000000 becomes 1700000000000.
                            if (record.timestamp < 1000000000000L) {
                                record.timestamp = record.timestamp * 1000;
                            }

                            if (object.get("TGS") != null) {
                                record.shippedTime = Long.parseLong(object.get("TGS").toString());
                            }

                            if (object.get("TGP") != null) {
                                record.pickedTime = Long.parseLong(object.get("TGP").toString());
                            }

                            if (object.get("TGR") != null) {
                                record.receivedTime = Long.parseLong(object.get("TGR").toString());
                            }

                            if (object.get("delivery_time") != null) {
                                record.deliveryTime = Long.parseLong(object.get("delivery_time").toString());
                            }

                            // A fixed support message fills awbCode when no AWB value arrives, so
                            // awbCode is never null after this step.
                            if (object.get("AWB") != null) {
                                record.awbCode = object.get("AWB").toString();
                            } else {
                                record.awbCode = "Not Found. Contact Customer Support.";
                            }


                            if (object.get("refund_amount") != null) {
                                // Truncation toward zero turns 149.75 into 149; refund_time is
                                // read only when a refund amount exists.
                                record.refundAmount = (int) Double.parseDouble(object.get("refund_amount").toString());

                                if (object.get("refund_time") != null) {
                                    record.refundTime = Long.parseLong(object.get("refund_time").toString());
                                }
                            }


                            // Cancellation fields are filled only under the cancelled key; a
                            // missing reason becomes Unknown Reason and a missing time becomes 0.
                            if (record.status.equals("cancelled")) {
                                record.cancelReason = object.get("canceled_reason") != null ? object.get("canceled_reason").toString() : "Unknown Reason";
                                record.cancelledTime = object.get("cancelled_time") != null ? Long.parseLong(object.get("cancelled_time").toString()) : Long.parseLong("0000000000");
                            }

                            // Pending only when the type is Online and no paid_amount arrived;
                            // every other payment type gives false.
                            record.pendingPayment = (record.paymentType.equals("Online") ? (record.paidAmount == null ? true : false) : false);

                            orderStatus.filteredOrders.add(record);
                        }

                    } catch (JSONException e) {
                        // A parse error in any element ends the whole run, skipping sort, adapter
                        // and tabs while keeping records already added.
                        e.printStackTrace();
                        return;
                    }
                }

                // Ascending sort then reverse leaves the highest key first: keys 10, 30, 20 end as
                // 30, 20, 10.
                Collections.sort(orderStatus.filteredOrders);
                Collections.reverse(orderStatus.filteredOrders);
                orderStatus.orders = new ArrayList<OrderRecord>();
                // orders and filteredOrders now refer to the same list, as the all tab in
                // OrderTabSelectedListener also assigns.
                orderStatus.orders = orderStatus.filteredOrders;

                orderStatus.statusAdapter = new OrderAdapter(orderStatus, orderStatus.orders, orderStatus.userId, orderStatus.partnerEmail);
                orderStatus.statusAdapter.notifyDataSetChanged();
                orderStatus.orderRecycler.setAdapter(orderStatus.statusAdapter);
                orderStatus.orderRecycler.setLayoutManager(new LinearLayoutManager(orderStatus));
                orderStatus.progressBar.setVisibility(View.INVISIBLE);

                // This runs last, once filteredOrders is complete, since OrderTabSelectedListener
                // reads that list on each tab choice.
                Order_Status.setupTabs(orderStatus);
            }
        });
    }

    public OrdersCallback(Order_Status orderStatus) {
        this.orderStatus = orderStatus;
    }
}
