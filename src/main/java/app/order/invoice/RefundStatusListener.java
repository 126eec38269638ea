/*
 * On click, asks the backend for the refund status of the tracker's order, then either reports an
 * existing refund or opens a form to request one. The GET reply arrives on OkHttp's background
 * thread, and every UI change is posted to the main looper. A reply with "success" true maps the
 * status to a toast. A false reply builds the refund dialog, validates its fields on submit, joins
 * the payout details with "||", and POSTs the JSON, with RefundRequestCallback handling the
 * answer. While the dialog is open, tracker.phoneNumber holds the text of the chosen method
 * button.
 */
package app.order.invoice;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obrorix.services.R;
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

public class RefundStatusListener implements View.OnClickListener {
    public final Order_Tracker tracker;

    public RefundStatusListener(Order_Tracker tracker){ this.tracker = tracker; }

    @Override
    public void onClick(View view) {
        // Shown before the request; the response branches below hide it after they update the UI.
        tracker.progressBar.setVisibility(View.VISIBLE);
        // The phone key and order id are concatenated directly as path segments, with no encoding.
        String url = "https://backend.example/api/refunds/status/"+tracker.phoneNumberKey+"/and/"+tracker.order.orderId;
        Call call = tracker.httpClient.newCall(new Request.Builder().url(url).get().build());
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call httpCall, Response httpResponse) throws IOException {
                try{
                    // string() reads the whole body on the OkHttp thread. A body that is not JSON,
                    // or that lacks "success", goes to the JSONException catch, which only hides
                    // the progress bar.
                    JSONObject status = new JSONObject(httpResponse.body().string());
                    final boolean success = status.getBoolean("success");
                    String refundStatus = "";
                    // data.status is read only on success. On failure refundStatus stays "", and
                    // the dialog path below is taken.
                    if(success) {
                        refundStatus = status.getJSONObject("data").getString("status");
                    }
                    // refundStatus is reassigned above, so it is not effectively final; this copy
                    // lets the Runnable capture it.
                    final String finalRefundStatus = refundStatus;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                String referenceMessage;
                                // "refund_accepted" maps to Approved and "refund_rejected" to
                                // Disapproved. Every other status, including unknown ones, reads
                                // as Being Processed.
                                if(finalRefundStatus.equals("refund_accepted")){
                                    referenceMessage = "Refund Approved";
                                }else if(finalRefundStatus.equals("refund_rejected")){
                                    referenceMessage = "Refund Disapproved";
                                }else{
                                    referenceMessage = "Refund Being Processed";
                                }
                                Toast.makeText(tracker,referenceMessage+", Contact Customer Support for further Assistance",0).show();
                                tracker.progressBar.setVisibility(View.INVISIBLE);
                            } else {
                                final Dialog refundDialog = new Dialog(tracker);
                                refundDialog.setContentView(R.layout.refund_layout);
                                refundDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                refundDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                refundDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // Copying the current attributes first means only gravity and the
                                // animation change when they are reapplied.
                                final WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                                wlp.copyFrom(refundDialog.getWindow().getAttributes());
                                wlp.gravity = Gravity.CENTER;
                                wlp.windowAnimations = R.style.DialogAnimation;
                                refundDialog.getWindow().setAttributes(wlp);
                                final RadioGroup group = refundDialog.findViewById(R.id.refund_method);
                                final TextView amountField = refundDialog.findViewById(R.id.refund_amount_req);
                                final TextView reasonField = refundDialog.findViewById(R.id.refund_reason_req);
                                final TextView phoneAccountField = refundDialog.findViewById(R.id.refund_phone_account);
                                final TextView ifscField = refundDialog.findViewById(R.id.ref_ifsc);
                                final Button submitRefund = refundDialog.findViewById(R.id.submit_req);
                                // A payout method is asked for only when the order has no
                                // transactionId. Otherwise the method group and account fields are
                                // hidden, and the refund is tied to the recorded transaction.
                                if(tracker.order.transactionId == null) {
                                    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                            RadioButton radioButton = group.findViewById(checkedId);
                                            if (radioButton.isChecked()) {
                                                tracker.phoneNumber = radioButton.getText().toString();
                                                if(tracker.order.transactionId == null) {
                                                    // Netbanking asks for an account number plus IFSC.
                                                    // Any other method prefills phoneNumberKey and hides
                                                    // the IFSC field.
                                                    if (tracker.phoneNumber.equals("Netbanking")) {
                                                        phoneAccountField.setHint("Account Number");
                                                        ifscField.setVisibility(View.VISIBLE);
                                                    } else {
                                                        phoneAccountField.setText(tracker.phoneNumberKey);
                                                        phoneAccountField.setHint("Phone Number/UPI Id");
                                                        ifscField.setVisibility(View.GONE);
                                                    }
                                                }else{
                                                    phoneAccountField.setVisibility(View.GONE);
                                                    ifscField.setVisibility(View.GONE);
                                                }
                                            }else{
                                                // Clearing the method makes the submit check "You
                                                // must specify a method" fail until another button
                                                // is checked.
                                                tracker.phoneNumber = "";
                                            }
                                        }
                                    });
                                }else{
                                    group.setVisibility(View.GONE);
                                    ifscField.setVisibility(View.GONE);
                                    phoneAccountField.setVisibility(View.GONE);
                                }
                                submitRefund.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Every check runs even after one fails, so several toasts
                                        // can queue; only the combined flag decides whether
                                        // anything is sent.
                                        Boolean fine = true;
                                        if(reasonField.getText().toString().equals("")){
                                            Toast.makeText(tracker,"Please Specify A Reason",1).show();
                                            fine = false;
                                        }
                                        if(amountField.getText().toString().equals("")){
                                            Toast.makeText(tracker,"Please Specify An Amount",1).show();
                                            fine = false;
                                        }
                                        // An online payment is refunded through its gateway; no method is chosen.
                                        if(tracker.order.transactionId == null && tracker.phoneNumber.equals("")){
                                            Toast.makeText(tracker,"You must specify a method",1).show();
                                            fine = false;
                                        }else if(tracker.order.transactionId == null){
                                            if(tracker.phoneNumber.equals("Netbanking")){
                                                // The non-short-circuit | evaluates both sides, and
                                                // either empty field blocks submission.
                                                if(ifscField.getText().toString().equals("") | phoneAccountField.getText().toString().equals("")){
                                                    Toast.makeText(tracker,"We need your Bank Details",1).show();
                                                    fine = false;
                                                }
                                            }else{
                                                if(phoneAccountField.getText().toString().equals("")){
                                                    Toast.makeText(tracker,"We need your Phone Number/UPI Id",1).show();
                                                    fine = false;
                                                }
                                            }
                                        }
                                        if(fine){
                                            String bankDetails;
                                            // The payment_method string takes one of two forms. A
                                            // gateway refund is "cashfree||<txn>" or
                                            // "razorpay||<txn>". A manual one is
                                            // "<method>||<account>", with "||<ifsc>" added for
                                            // Netbanking; for example, account 12345 and IFSC X
                                            // give "Netbanking||12345||X".
                                            if(tracker.order.transactionId != null){
                                                if(tracker.paymentMethod.equals("CashFree")){
                                                    bankDetails = "cashfree||";
                                                }else{
                                                    bankDetails = "razorpay||";
                                                }
                                                bankDetails += tracker.order.transactionId;
                                            }else{
                                                if(tracker.phoneNumber.equals("Netbanking")){
                                                    bankDetails = tracker.phoneNumber+"||"+phoneAccountField.getText().toString()+"||"+ifscField.getText().toString();
                                                }else{
                                                    bankDetails = tracker.phoneNumber+"||"+phoneAccountField.getText().toString();
                                                }
                                            }
                                            // Validation ensures the field is non-empty but not
                                            // numeric. Text such as "12a" throws
                                            // NumberFormatException here, outside the
                                            // JSONException catch.
                                            Integer requestedAmount = Integer.parseInt(amountField.getText().toString());
                                            String reason = reasonField.getText().toString();
                                            JSONObject refundObject = new JSONObject();
                                            try {
                                                refundObject.put("phone_number", tracker.phoneNumberKey);
                                                // orderId and totalAmountText must also parse as
                                                // integers, because the backend receives them as
                                                // numbers.
                                                refundObject.put("order_id", Integer.parseInt(tracker.order.orderId));
                                                refundObject.put("amount_paid", Integer.parseInt(tracker.order.totalAmountText));
                                                refundObject.put("amount_requested", requestedAmount);
                                                // Online payments are refunded through the gateway that took them
                                                if(tracker.order.transactionId != null){
                                                    // This replaces the gateway string built above. The
                                                    // two checks disagree when paymentMethod is neither
                                                    // "CashFree" nor "Razorpay": that case ends here as
                                                    // "cashfree||<txn>", and this value is what gets
                                                    // sent.
                                                    if(tracker.paymentMethod.equals("Razorpay")){
                                                        bankDetails = "razorpay||" + tracker.order.transactionId;
                                                    }else{
                                                        bankDetails = "cashfree||" + tracker.order.transactionId;
                                                    }
                                                }
                                                refundObject.put("payment_method", bankDetails);
                                                refundObject.put("reason_requested", reason);
                                                // The request is sent asynchronously, and
                                                // RefundRequestCallback receives the dialog along
                                                // with the tracker.
                                                RequestBody body = RequestBody.create(MediaType.parse("application/json"), refundObject.toString());
                                                Request.Builder requestBuilder = new Request.Builder();
                                                requestBuilder.url("https://backend.example/api/refunds/active");
                                                requestBuilder.post(body);
                                                Request request = requestBuilder.build();
                                                Call refundCall = tracker.httpClient.newCall(request);
                                                refundCall.enqueue(new RefundRequestCallback(tracker, refundDialog));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                // The dialog is shown only after all its listeners are attached,
                                // and the progress bar is hidden once it is visible.
                                refundDialog.show();
                                tracker.progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }catch(JSONException e){
                    e.printStackTrace();
                    // A parse failure hides the progress bar on the main thread and shows no
                    // message.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            tracker.progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call httpCall, IOException e) {
                // A network failure only shows a toast here; the progress bar is not changed in
                // this branch.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(tracker,"Unable to Retrieve Refund Status",0).show();
                    }
                });
            }
        };
        call.enqueue(callback);
    }
}
