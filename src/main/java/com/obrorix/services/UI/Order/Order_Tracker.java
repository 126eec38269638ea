/*
 * Shows one order fetched from the server and drives every follow-up action on it. onCreate reads
 * the phone and order id extras, builds the OkHttp client and calls loadOrder. The reply is parsed
 * by showOrder into the order field before any button listener is attached, and setupButtons then
 * shows only the actions that fit the order's state. The public fields are state shared with
 * separate listener and callback classes. Payment results and picked pictures both return through
 * onActivityResult, which tells them apart by request code: the payment SDK's code, 0 for the
 * gallery and 1 for a picture already at currentPhotoPath.
 */
package com.obrorix.services.UI.Order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gocashfree.cashfreesdk.CFPaymentService;
import com.obrorix.services.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.location.FeedbackClickListener;
import app.location.RatingStore;
import app.location.ReviewPromptListener;
import app.order.invoice.InvoiceAdapter;
import app.order.invoice.InvoiceClickListener;
import app.order.invoice.OrderCancelClickListener;
import app.order.invoice.OrderItem;
import app.order.invoice.OrderListCallback;
import app.order.invoice.OrderRecord;
import app.order.invoice.PaymentChangeListener;
import app.order.invoice.PaymentMethodListener;
import app.order.invoice.PaymentTokenCallback;
import app.order.invoice.PrescriptionUploadClickListener;
import app.order.invoice.QuietNoteCallback;
import app.order.invoice.RefundStatusListener;
import app.order.invoice.StandardClickListener;
import app.order.invoice.UpiClickListener;
import app.order.invoice.ViewParchiClickListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One order (extras "phonenumber" and "OrderId"): its items and totals, the invoice, paying or
 * switching the payment, cancelling with a refund, the refund status, a prescription for it,
 * ordering the same again, and feedback once it is delivered.
 */
public class Order_Tracker extends AppCompatActivity {
    /**
     * Null until the first successful loadOrder reply; every listener that reads it is attached in
     * showOrder, after it is filled.
     */
    public OrderRecord order;
    /**
     * Taken from the intent and used in request URLs and payment parameters; order.orderId is the
     * server's own copy.
     */
    public String orderId;
    /**
     * Phone number from the intent, placed in request paths; order.phoneNumber comes from the
     * server reply instead.
     */
    public String phoneNumberKey;
    /** The refund method chosen in the refund dialog ("" when none). */
    public String phoneNumber = "";
    /** The payment gateway of a paid order: "CashFree" or "Razorpay". */
    public String paymentMethod = "";
    /** The cancel reason chosen in the cancel dialog. */
    public String billingText = "";
    /** The Cashfree mode, "UPI" or "Standard". */
    public String shippingText = "";
    /**
     * Copied from order.status when the order is shown, and sent as order_type by sendOrderAlert.
     */
    public String orderType;
    public OkHttpClient httpClient;
    public ProgressBar progressBar;
    public Dialog paymentDialog;
    public Dialog prescriptionDialog;
    /**
     * Kept in step with prescriptionPaths: onActivityResult appends a bitmap and its path
     * together, so index i in both lists is the same picture.
     */
    public ArrayList<Object> prescriptionBitmaps = new ArrayList<>();
    public ArrayList<String> prescriptionPaths = new ArrayList<>();
    public ArrayList<String> uploadedPrescriptionNames = new ArrayList<>();
    /**
     * Set by createImageFile and read in onActivityResult, so a new file must be made before each
     * picture result arrives.
     */
    public String currentPhotoPath;

    public static OkHttpClient buildHttpClient() {
        // Connect and write give up after 10 seconds and reads after 30, so a stalled server ends
        // in onFailure.
        return new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracker);
        Toolbar toolbar = findViewById(R.id.order_status_toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("Order Details");
        Glide.with(this).load(R.drawable.ic_baseline_arrow_back_ios_24).into((android.widget.ImageView) toolbar.findViewById(R.id.back_icon));
        toolbar.findViewById(R.id.back_icon).setOnClickListener(view -> finish());
        progressBar = findViewById(R.id.progress);
        httpClient = buildHttpClient();
        // Both extras go into request paths as they are, which is why loadOrder runs only after
        // they are read.
        phoneNumberKey = getIntent().getStringExtra("phonenumber");
        orderId = getIntent().getStringExtra("OrderId");
        loadOrder();
    }

    /** Asks the server for the order, then shows it. */
    public void loadOrder() {
        // Shown here and hidden on both the failure path and the response path.
        progressBar.setVisibility(View.VISIBLE);
        httpClient.newCall(new Request.Builder().url("https://order-service.example/api/order/" + phoneNumberKey + "/" + orderId).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back on a background thread, so every view change is posted
                        // with runOnUiThread.
                        runOnUiThread(() -> {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(Order_Tracker.this, "Please Check Your Internet", Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read before switching threads, because string() does network
                        // I/O and a body can be consumed only once.
                        String body = response.body().string();
                        runOnUiThread(() -> {
                            progressBar.setVisibility(View.INVISIBLE);
                            try {
                                JSONObject reply = new JSONObject(body);
                                // A reply without success, malformed JSON and a field missing
                                // inside showOrder all end in the same "Order Not Found" toast.
                                if (reply.getBoolean("success")) {
                                    showOrder(reply.getJSONObject("data"));
                                } else {
                                    Toast.makeText(Order_Tracker.this, "Order Not Found", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(Order_Tracker.this, "Order Not Found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    private void showOrder(JSONObject data) throws JSONException {
        order = new OrderRecord();
        // get().toString() accepts the id whether the JSON holds it as a number or as text.
        order.orderId = data.get("order_id").toString();
        order.phoneNumber = data.getString("phone_number");
        // Missing fields fall back to defaults: no status counts as active, no delivery status as
        // New, and no payment type as COD.
        order.status = data.optString("status", "active");
        order.deliveryStatus = data.optString("delivery_status", "New");
        order.deliveryMethod = data.optString("delivery_method", "");
        order.paymentType = data.optString("payment_type", "COD");
        // Amounts are rounded to whole rupees; for example 249.5 becomes "250" and 249.4 becomes
        // "249".
        order.totalAmountText = String.valueOf(Math.round(data.getDouble("total_amount")));
        order.shippingCharge = String.valueOf(Math.round(data.optDouble("shipping_charge", 0)));
        // A missing paid_amount leaves null, which setupButtons treats as unpaid.
        order.paidAmount = data.has("paid_amount") ? data.getDouble("paid_amount") : null;
        String payment = data.optString("payment_id", "");
        // The transaction id is the second piece split at "||"; for example "cashfree||R42" gives
        // "R42". Without the separator it stays null.
        order.transactionId = payment.contains("||") ? payment.split("\\|\\|")[1] : null;
        // Any payment id not starting with "razorpay", an empty one included, is taken as
        // CashFree.
        paymentMethod = payment.startsWith("razorpay") ? "Razorpay" : "CashFree";
        order.referralCode = data.optString("referral", "").equals("") ? null : data.getString("referral");
        orderType = order.status;
        order.items = new ArrayList<>();
        JSONArray items = data.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject line = items.getJSONObject(i);
            OrderItem item = new OrderItem();
            // The drug code is stored as the name; reorder parses it back with parseInt, so codes
            // are expected to be numeric.
            item.name = line.get("drug_code").toString();
            item.quantity = line.getInt("quantity");
            // price holds the line total: MRP 45.0 with quantity 3 gives 135.0.
            item.price = line.getDouble("MRP") * item.quantity;
            order.items.add(item);
        }
        ((TextView) findViewById(R.id.order_id)).setText("Order " + order.orderId);
        ((TextView) findViewById(R.id.delivery_status)).setText(order.deliveryStatus);
        RecyclerView list = findViewById(R.id.order_items);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new InvoiceAdapter(this, order.items));
        // Tapping any of these reads the tracker's fields at that moment, so they see later
        // changes such as a completed payment.
        findViewById(R.id.order_invoice).setOnClickListener(new InvoiceClickListener(this));
        findViewById(R.id.order_switch_payment).setOnClickListener(new PaymentChangeListener(this));
        findViewById(R.id.order_pay).setOnClickListener(view -> showOnlinePaymentDialog(this));
        findViewById(R.id.order_cancel).setOnClickListener(view -> showCancelDialog());
        findViewById(R.id.order_refund).setOnClickListener(new RefundStatusListener(this));
        findViewById(R.id.order_upload_prescription).setOnClickListener(new PrescriptionUploadClickListener(this));
        findViewById(R.id.order_view_prescription).setOnClickListener(new ViewParchiClickListener(this));
        findViewById(R.id.order_reorder).setOnClickListener(view -> reorder());
        setupButtons();
        // Feedback is asked only for delivered ("past") orders, and only while the "rated" flag in
        // the "rating" preferences is false or absent.
        if (order.status.equals("past") && !getSharedPreferences("rating", Context.MODE_PRIVATE).getBoolean("rated", false)) {
            showFeedbackPrompt();
        }
    }

    /** Shows the actions that fit the order's state and payment. */
    public void setupButtons() {
        boolean active = order.status.equals("active");
        // Both flags are read again on each call, so calling this after a payment updates the
        // buttons without a reload.
        boolean unpaid = order.paidAmount == null;
        ((TextView) findViewById(R.id.order_total)).setText("Total: \u20b9 " + order.totalAmountText
                + "\nDelivery: \u20b9 " + order.shippingCharge + "\nPayment: " + order.paymentType + (unpaid ? "" : " (paid)"));
        // Pay appears only for an active, unpaid online order; an active COD order gets switch and
        // cancel but no pay button.
        show(R.id.order_pay, active && unpaid && order.paymentType.equals("Online"));
        show(R.id.order_switch_payment, active && unpaid);
        ((Button) findViewById(R.id.order_switch_payment)).setText(order.paymentType.equals("Online")
                ? "Switch to Cash on Delivery" : "Switch to Online Payment");
        show(R.id.order_cancel, active);
        // Refund status is offered only for cancelled orders that had been paid.
        show(R.id.order_refund, order.status.equals("cancelled") && !unpaid);
    }

    private void show(int id, boolean visible) {
        // GONE frees the layout space, unlike the INVISIBLE used for the progress bar.
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Sends changed order fields to the server; with alert, the order team is told too. */
    public void updateOrderInfo(JSONObject changes, boolean alert) {
        // The update and the alert are sent independently and neither waits for the other;
        // QuietNoteCallback receives both replies.
        httpClient.newCall(new Request.Builder().url("https://backend.example/api/update/order/info/" + phoneNumberKey + "/" + orderId)
                .post(RequestBody.create(MediaType.parse("application/json"), changes.toString())).build())
                .enqueue(new QuietNoteCallback(this));
        if (alert) {
            sendOrderAlert(this);
        }
    }

    public static void sendOrderAlert(Order_Tracker tracker) {
        try {
            // order_type carries the status captured at load time, not any value just changed.
            JSONObject alert = new JSONObject().put("phone_number", tracker.phoneNumberKey)
                    .put("order_id", tracker.orderId).put("order_type", tracker.orderType);
            tracker.httpClient.newCall(new Request.Builder().url("https://backend.example/api/order/alert")
                    .post(RequestBody.create(MediaType.parse("application/json"), alert.toString())).build())
                    .enqueue(new QuietNoteCallback(tracker));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The choice between UPI and the standard checkout. */
    public static void showOnlinePaymentDialog(Order_Tracker tracker) {
        // A new dialog on every call, kept in the field so onActivityResult can dismiss it when
        // the payment returns.
        tracker.paymentDialog = new Dialog(tracker);
        tracker.paymentDialog.setContentView(R.layout.payment_options);
        Button upi = tracker.paymentDialog.findViewById(R.id.payment_upi);
        Button standard = tracker.paymentDialog.findViewById(R.id.payment_standard);
        upi.setOnClickListener(new UpiClickListener(tracker, upi, standard));
        standard.setOnClickListener(new StandardClickListener(tracker, upi, standard));
        tracker.paymentDialog.show();
    }

    /** Asks the server for a Cashfree token for this order, then opens Cashfree's checkout. */
    public void startCashfreePayment() {
        // The checkout parameters and the token request both use totalAmountText, the rounded
        // figure, with the same order id.
        Map<String, String> params = new HashMap<>();
        params.put("appId", "obrorix");
        params.put("orderId", orderId);
        params.put("orderAmount", order.totalAmountText);
        params.put("customerPhone", order.phoneNumber);
        try {
            httpClient.newCall(new Request.Builder().url("https://backend.example/api/cashfree/token")
                    .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject()
                            .put("order_id", orderId).put("order_amount", order.totalAmountText).toString())).build())
                    .enqueue(new PaymentTokenCallback(this, params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showCancelDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.cancel_order);
        EditText other = dialog.findViewById(R.id.cancel_other);
        ((RadioGroup) dialog.findViewById(R.id.cancel_reasons)).setOnCheckedChangeListener(new PaymentMethodListener(this, other));
        dialog.findViewById(R.id.cancel_submit).setOnClickListener(new OrderCancelClickListener(this, other));
        dialog.show();
    }

    /** Puts this order's medicines in the cart again and opens it. */
    private void reorder() {
        progressBar.setVisibility(View.VISIBLE);
        // Maps each drug code to its quantity; items 101×2 and 205×1 give {101=2, 205=1}, and a
        // repeated code keeps its last quantity.
        HashMap<Integer, Integer> quantities = new HashMap<>();
        for (OrderItem item : order.items) {
            quantities.put(Integer.parseInt(item.name), item.quantity);
        }
        httpClient.newCall(new Request.Builder().url("https://backend.example/api/reorder/items/" + phoneNumberKey + "/" + orderId).build())
                .enqueue(new OrderListCallback(this, quantities));
    }

    /** Asks how the delivered order went: a review, or feedback kept under Feedback/<orderId>. */
    private void showFeedbackPrompt() {
        // The rating store is keyed by this order's id.
        RatingStore store = new RatingStore(this, orderId);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.cod_confirmation);
        TextView title = dialog.findViewById(R.id.title);
        TextView body = dialog.findViewById(R.id.body);
        Button rate = dialog.findViewById(R.id.rate_button);
        Button feedback = dialog.findViewById(R.id.feedback_button);
        EditText form = dialog.findViewById(R.id.feedback_form);
        // The form starts hidden; the shared dialog layout gets its texts replaced below.
        form.setVisibility(View.GONE);
        title.setText("How Was Your Order?");
        body.setText("Did everything arrive as you wanted?");
        rate.setText("Loved It");
        feedback.setText("Not Really");
        rate.setOnClickListener(new ReviewPromptListener(store, title, body, rate, feedback, dialog));
        feedback.setOnClickListener(new FeedbackClickListener(store, form, feedback, rate, title, body, dialog));
        dialog.show();
    }

    public static void pickImage(Order_Tracker tracker) {
        // Request code 0 marks a gallery pick in onActivityResult.
        tracker.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
    }

    /** Shows how many pictures are picked for upload. */
    public void showPrescriptionList() {
        ((Button) prescriptionDialog.findViewById(R.id.upload)).setText("Upload (" + prescriptionPaths.size() + ")");
    }

    /** Copies a picked gallery picture into a file of this app, so it can be read and uploaded. */
    public static void copyPicture(android.content.Context context, android.net.Uri source, File target) throws IOException {
        // Try-with-resources closes both streams even when a read or write throws; the loop stops
        // at the first read that returns 0 or less.
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    public File createImageFile() throws IOException {
        // The time in the name and the random part added by createTempFile keep each picture's
        // file distinct.
        File image = File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", getExternalFilesDir(""));
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment result is checked first; for it resultCode is ignored, and only the txStatus
        // extra decides the outcome.
        if (requestCode == CFPaymentService.REQ_CODE) {
            progressBar.setVisibility(View.INVISIBLE);
            if (paymentDialog != null) {
                paymentDialog.dismiss();
            }
            // Only the exact text "SUCCESS" counts; a missing intent is treated as not completed.
            if (data != null && "SUCCESS".equals(data.getStringExtra("txStatus"))) {
                try {
                    // paid_amount is the rounded total parsed back, so "250" is sent as 250.0;
                    // true also sends the order alert.
                    updateOrderInfo(new JSONObject().put("payment_type", "Online").put("paid_amount", Double.parseDouble(order.totalAmountText))
                            .put("payment_id", "cashfree||" + data.getStringExtra("referenceId")), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The local copy is set to match what was sent, so setupButtons hides pay and
                // switch without reloading.
                order.paidAmount = Double.parseDouble(order.totalAmountText);
                order.transactionId = data.getStringExtra("referenceId");
                setupButtons();
            } else {
                Toast.makeText(this, "Payment not completed", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 0 && data != null && data.getData() != null)) {
            try {
                if (requestCode == 0) {
                    // A gallery picture is first copied into a new file, which also points
                    // currentPhotoPath at it.
                    copyPicture(this, data.getData(), createImageFile());
                }
                prescriptionBitmaps.add(BitmapFactory.decodeFile(currentPhotoPath));
                prescriptionPaths.add(currentPhotoPath);
                // Needs prescriptionDialog to be showing; after the third picture its button reads
                // "Upload (3)".
                showPrescriptionList();
            } catch (IOException e) {
                Toast.makeText(this, "Unable to read the picture", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
