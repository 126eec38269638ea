/*
 * Cancels the order open on the tracker screen once the user has picked a reason. On tap it checks
 * the reason held in tracker.billingText, then posts the reason, the time and who cancelled to the
 * server. It acts only on a reply whose JSON has success true. It then works on the UI thread: it
 * requests a refund if a paid amount is recorded, adjusts referral counters according to the shape
 * of the order's referral code, and decrements the order-placed counter. After that it sends an
 * order alert, marks the order cancelled and closes the screen. The follow-up requests are queued
 * asynchronously, so the screen finishes without waiting for their replies.
 */
package app.order.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrorix.services.UI.Order.Order_Tracker;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OrderCancelClickListener implements View.OnClickListener {
    /**
     * Shared with the tracker activity: this listener reads and overwrites billingText and writes
     * orderType and order.deliveryStatus on it.
     */
    public final Order_Tracker tracker;
    public final EditText reasonText;

    public OrderCancelClickListener(Order_Tracker tracker, EditText reasonText) {
        this.tracker = tracker;
        this.reasonText = reasonText;
    }

    @Override
    public void onClick(View v) {
        // An empty billingText means no reason was chosen; the final else shows a prompt and
        // nothing is sent.
        if (!tracker.billingText.equals("")) {
            // "Other" needs free text, which then replaces "Other" in billingText, so a later tap
            // sends the typed reason directly.
            if (tracker.billingText.equals("Other")) {
                if (reasonText.getText().toString().equals("")) {
                    Toast.makeText(tracker, "You Need to write a reason", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    tracker.billingText = reasonText.getText().toString();
                }
            }

            // The cancel time is sent in whole seconds, e.g. 1500 ms after the epoch becomes "1".
            String current_time = Long.valueOf(System.currentTimeMillis() / 1000).toString();

            try {
                JSONObject json = new JSONObject();

                json.put("canceled_reason", tracker.billingText);
                json.put("cancelled_time", current_time);
                json.put("canceled_by", "Customer");

                // The phone key and the order id are path segments of the transfer endpoint.
                String url = "https://backend.orders.example/api/active/transfer/order/"+tracker.phoneNumberKey+"/and/"+tracker.orderId+"/in-cancelled_order";

                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
                Request.Builder orderBuilder = new Request.Builder();
                orderBuilder.url(url);
                orderBuilder.post(body);
                Request request_order = orderBuilder.build();

                // The request runs asynchronously and both callbacks arrive on a background
                // thread, so every UI change below is posted with runOnUiThread.
                Order_Tracker.buildHttpClient().newCall(request_order).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure only shows a toast; the screen stays open so the user
                        // can tap again.
                        tracker.runOnUiThread(() -> Toast.makeText(tracker, "Please Check Your Internet", Toast.LENGTH_SHORT).show());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only a cancel the server took goes on to the refund and the referral.
                        boolean cancelled;
                        try {
                            // A non-2xx status short-circuits before the body is read, and
                            // optBoolean gives false when "success" is missing, so both count as a
                            // refused cancel.
                            cancelled = response.isSuccessful() && new JSONObject(response.body().string()).optBoolean("success");
                        } catch (IOException | JSONException e) {
                            cancelled = false;
                        }
                        if (!cancelled) {
                            tracker.runOnUiThread(() -> Toast.makeText(tracker, "Unable to Cancel Your Order. Please Contact Customer Support", Toast.LENGTH_SHORT).show());
                            return;
                        }

                        tracker.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A refund is requested only when a paid amount is recorded; that
                                // value itself is not sent, because both amount fields take
                                // totalAmountText.
                                if(tracker.order.paidAmount!=null) {

                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("phone_number", tracker.phoneNumberKey);
                                        // orderId and totalAmountText must be integer strings:
                                        // parseInt throws NumberFormatException for a value like
                                        // "12.5", and the JSONException handler does not catch it.
                                        jsonObject.put("order_id", Integer.parseInt(tracker.order.orderId));
                                        jsonObject.put("amount_paid", Integer.parseInt(tracker.order.totalAmountText));
                                        jsonObject.put("amount_requested", Integer.parseInt(tracker.order.totalAmountText));

                                        String payment_method;

                                        // With a transaction id the value is a lowercase provider
                                        // tag, then "||", then the id, e.g. "T1" becomes tag||T1.
                                        // The tag comes from an exact match on
                                        // tracker.paymentMethod, and every other method gets the
                                        // second tag. Without an id, a placeholder message is sent
                                        // instead.
                                        if(tracker.order.transactionId!=null) {
                                            if (tracker.paymentMethod.equals("Razorpay")) {
                                                payment_method = "razorpay||" + tracker.order.transactionId;
                                            } else {
                                                payment_method = "cashfree||" + tracker.order.transactionId;
                                            }
                                        } else {
                                            payment_method = "Unknown Please Contact Customer";
                                        }

                                        jsonObject.put("payment_method", payment_method);
                                        jsonObject.put("reason_requested", "Customer Canceled Order - Please Make Sure There Isn't Any Duplicate");

                                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                                        Request.Builder refundBuilder = new Request.Builder();
                                        refundBuilder.url("https://backend.orders.example/api/refunds/active");
                                        refundBuilder.post(body);
                                        Request refundRequest = refundBuilder.build();

                                        // Uses the tracker's own client, unlike the other calls
                                        // here, and RefundCallback ignores the reply.
                                        tracker.httpClient.newCall(refundRequest).enqueue(new RefundCallback(tracker));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Referral handling depends on the code's shape. An all-digit code
                                // such as "12345" sends a GET to the free-deliveries increment.
                                // Otherwise, an 8-character code that starts with a digit and ends
                                // with a letter, such as "1234567A", sends a PUT with
                                // first_order_placed false. Any other code sends nothing.
                                if(tracker.order.referralCode!=null) {
                                    if(tracker.order.referralCode.matches("\\d+")) {
                                        String updateUrl = "https://backend.orders.example/api/referral/free-deliveries/increment/"+tracker.phoneNumberKey;

                                        JSONObject Json = new JSONObject();
                                        try {

                                            Json.put("first_order_placed", true);

                                            Request.Builder updateBuilder = new Request.Builder();
                                            updateBuilder.url(updateUrl);
                                            updateBuilder.get();
                                            Request updateRequest = updateBuilder.build();

                                            Order_Tracker.buildHttpClient().newCall(updateRequest).enqueue(new ReferralIncrementCallback(tracker));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }else {
                                        if(tracker.order.referralCode.length() == 8 &&
                                                Character.isDigit(tracker.order.referralCode.charAt(0)) &
                                                Character.isAlphabetic(tracker.order.referralCode.charAt(7))) {

                                            JSONObject Json = new JSONObject();

                                            String url = "https://backend.orders.example/api/update/referral/"+tracker.phoneNumberKey;
                                            try {
                                                Json.put("first_order_placed", false);
                                                RequestBody body = RequestBody.create(MediaType.parse("application/json"), Json.toString());
                                                Request.Builder referralBuilder = new Request.Builder();
                                                referralBuilder.url(url);
                                                referralBuilder.put(body);
                                                Request referralRequest = referralBuilder.build();

                                                Order_Tracker.buildHttpClient().newCall(referralRequest).enqueue(new ReferralUpdateCallback(tracker));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // Sent for every accepted cancel whatever the payment or referral
                                // code; a builder with no method set issues a GET.
                                String orderPlacedDecrementUrl = "https://backend.orders.example/api/referral/order-placed/decrement/"+tracker.phoneNumberKey;
                                Request.Builder decrementBuilder = new Request.Builder();
                                decrementBuilder.url(orderPlacedDecrementUrl);
                                Request decrementRequest = decrementBuilder.build();

                                Order_Tracker.buildHttpClient().newCall(decrementRequest).enqueue(new ReferralUpdateCallback(tracker));

                                Order_Tracker.sendOrderAlert(tracker);

                                tracker.orderType = "cancelled";

                                Toast.makeText(tracker, "Your Order Has Been Canceled", Toast.LENGTH_SHORT).show();
                                tracker.order.deliveryStatus = "Canceled_Order";
                                tracker.finish();
                            }
                        });


                    }
                });
            } catch (JSONException e) {
                // Reached only if building the cancel JSON fails; nothing is sent and no message
                // is shown.
                e.printStackTrace();
            }

        } else {
            Toast.makeText(tracker, "You Need to Choose a Reason", Toast.LENGTH_SHORT).show();
        }
    }
}
