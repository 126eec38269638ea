/*
 * Shows where a single order stands, as a timeline of dated steps, and on request starts tracking
 * it. onCreate reads the order passed in the launching Intent and picks a status from it. That
 * status selects one of several SequenceLayout timelines, and the code marks the active step and
 * sets its dates through setStepDate. For shipped, delivered or returned orders, setupTrackButton
 * then adds a tap action to the fourth step. That action sends an HTTP lookup, copies an AWB code
 * and opens a web tracking page, or shows a message, depending on the delivery method.
 */
package com.obrorix.services.UI.Order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obrorix.services.R;
import com.transferwise.sequencelayout.SequenceLayout;
import com.transferwise.sequencelayout.SequenceStep;

import com.bumptech.glide.Glide;
import app.location.TextFormatter;
import app.order.invoice.OrderRecord;
import app.order.invoice.TrackOrderCallback;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The step fields are filled from different view ids depending on the branch taken, so they refer
 * to whichever timeline is visible.
 */
public class Track_Order extends AppCompatActivity {

    //Progress Bar
    public ProgressBar progressBar;

    //Views
    public SequenceLayout sequenceLayout;

    //Steps
    public SequenceStep step1;
    public SequenceStep step2;
    public SequenceStep step3;
    public SequenceStep step4;
    public SequenceStep step5;
    /**
     * Only assigned for the refunded-return timeline; in every other branch it stays null.
     */
    public SequenceStep step6;

    //Order Details
    public OrderRecord order;
    /**
     * The status that drives the timeline choice; it may come from deliveryStatus rather than the
     * order's own status, see onCreate.
     */
    public String status;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.order_status_toolbar);
        setSupportActionBar(toolbar);

        //Set up Toolbar Back Button
        Context context = getApplicationContext();
        ImageView back = toolbar.findViewById(R.id.back_icon);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Track Order");
        Glide.with(context).load(R.drawable.ic_baseline_arrow_back_ios_24).into(back);
        toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //Get Order Data
        Intent intent = getIntent();
        if (intent.hasExtra("order_details")) {

            // The extra must hold an OrderRecord; the cast runs only after hasExtra has confirmed
            // the key exists.
            order = (OrderRecord) intent.getSerializableExtra("order_details");
            TextView deliveryStatus = findViewById(R.id.delivery_status);
            progressBar = findViewById(R.id.progress);

            // For "active" and "cancelled" orders the finer deliveryStatus is shown and matched
            // below. Any other status, such as "past", is used as it stands, so the later branches
            // compare against both vocabularies.
            if (order.status.equals("active") || order.status.equals("cancelled")) {
                status = order.deliveryStatus;
            } else {
                status = order.status;
            }
            String statusText = new TextFormatter().formatStatus(status);
            deliveryStatus.setText(statusText);
            TextView orderId = findViewById(R.id.order_id);
            // The displayed id is the phone number with its "+91" prefix removed, joined to the
            // order id by an underscore, so phone "+919876543210" and order 42 give
            // "9876543210_42". The tracking request URL uses the same pair.
            orderId.setText(order.phoneNumber.replace("+91", "") + "_" + order.orderId);
            TextView deliveryMethod = findViewById(R.id.delivery_method);
            deliveryMethod.setText(order.deliveryMethod);

            // This check uses order.status rather than the derived status, so a cancelled order
            // takes this branch whatever its deliveryStatus is.
            if (order.status.equals("cancelled")) {
                // A refund amount selects the three-step timeline that ends in the refund step;
                // without one, the two-step timeline ends at the cancellation.
                if (order.refundAmount != null) {
                    sequenceLayout = findViewById(R.id.sequence_layout2);
                    sequenceLayout.setVisibility(View.VISIBLE);
                    step1 = findViewById(R.id.step_1a);
                    step2 = findViewById(R.id.step_2a);
                    step3 = findViewById(R.id.step_3a);
                    step1.setTitle("Order Placed");
                    setStepDate(order.timestamp, step1);
                    step2.setTitle("Order Cancelled");
                    setStepDate(order.cancelledTime, step2);
                    step3.setTitle("Refund Initiated of Rs. " + order.refundAmount);
                    setStepDate(order.refundTime, step3);
                    step3.setActive(true);
                } else {
                    sequenceLayout = findViewById(R.id.sequence_layout1);
                    sequenceLayout.setVisibility(View.VISIBLE);
                    step1 = findViewById(R.id.step_1);
                    step2 = findViewById(R.id.step_2);
                    step1.setTitle("Order Placed");
                    setStepDate(order.timestamp, step1);
                    step2.setTitle("Order Cancelled");
                    setStepDate(order.cancelledTime, step2);
                    step2.setActive(true);
                }

            } else if (status.equals("On Hold") || status.equals("New")) {

                // Early stage: only the placement step is dated and active. No track button is
                // added, because the order has not shipped.
                sequenceLayout = findViewById(R.id.sequence_layout3);
                sequenceLayout.setVisibility(View.VISIBLE);
                step1 = findViewById(R.id.step_1b);
                step2 = findViewById(R.id.step_2b);
                step3 = findViewById(R.id.step_3b);
                step4 = findViewById(R.id.step_4b);
                step5 = findViewById(R.id.step_5b);
                step1.setActive(true);
                setStepDate(order.timestamp, step1);

            } else if (status.equals("Processing")) {

                // Same five-step timeline, with the second step active and the first two dated;
                // the timestamps are filled in timeline order.
                sequenceLayout = findViewById(R.id.sequence_layout3);
                sequenceLayout.setVisibility(View.VISIBLE);
                step1 = findViewById(R.id.step_1b);
                step2 = findViewById(R.id.step_2b);
                step3 = findViewById(R.id.step_3b);
                step4 = findViewById(R.id.step_4b);
                step5 = findViewById(R.id.step_5b);
                step2.setActive(true);
                setStepDate(order.timestamp, step1);
                setStepDate(order.pickedTime, step2);

            } else if (status.equals("Ready")) {

                // Third step active; dates run up to receivedTime.
                sequenceLayout = findViewById(R.id.sequence_layout3);
                sequenceLayout.setVisibility(View.VISIBLE);
                step1 = findViewById(R.id.step_1b);
                step2 = findViewById(R.id.step_2b);
                step3 = findViewById(R.id.step_3b);
                step4 = findViewById(R.id.step_4b);
                step5 = findViewById(R.id.step_5b);
                step3.setActive(true);
                setStepDate(order.timestamp, step1);
                setStepDate(order.pickedTime, step2);
                setStepDate(order.receivedTime, step3);

            } else if (status.equals("Shipping") || status.equals("Delivering")) {

                // Fourth step active and dated with shippedTime; from this stage on the fourth
                // step carries the track action.
                sequenceLayout = findViewById(R.id.sequence_layout3);
                sequenceLayout.setVisibility(View.VISIBLE);
                step1 = findViewById(R.id.step_1b);
                step2 = findViewById(R.id.step_2b);
                step3 = findViewById(R.id.step_3b);
                step4 = findViewById(R.id.step_4b);
                step5 = findViewById(R.id.step_5b);
                step4.setActive(true);
                setStepDate(order.timestamp, step1);
                setStepDate(order.pickedTime, step2);
                setStepDate(order.receivedTime, step3);
                setStepDate(order.shippedTime, step4);

                // Called after step4 has been assigned above, because setupTrackButton
                // dereferences step4 and step3.
                setupTrackButton();
                
            } else if (status.equals("Payment Pending") || (status.equals("past") && order.refundAmount == null)) {

                // A "past" order without a refund is shown as fully completed on the five-step
                // timeline, with the delivery date on step five. The "Payment Pending" status is
                // placed at the same stage.
                sequenceLayout = findViewById(R.id.sequence_layout3);
                sequenceLayout.setVisibility(View.VISIBLE);
                step1 = findViewById(R.id.step_1b);
                step2 = findViewById(R.id.step_2b);
                step3 = findViewById(R.id.step_3b);
                step4 = findViewById(R.id.step_4b);
                step5 = findViewById(R.id.step_5b);
                step5.setActive(true);
                setStepDate(order.timestamp, step1);
                setStepDate(order.pickedTime, step2);
                setStepDate(order.receivedTime, step3);
                setStepDate(order.shippedTime, step4);
                setStepDate(order.deliveryTime, step5);

                setupTrackButton();

            } else if (status.equals("Returned")) {

                sequenceLayout = findViewById(R.id.sequence_layout3);
                sequenceLayout.setVisibility(View.VISIBLE);
                step1 = findViewById(R.id.step_1b);
                step2 = findViewById(R.id.step_2b);
                step3 = findViewById(R.id.step_3b);
                step4 = findViewById(R.id.step_4b);
                step5 = findViewById(R.id.step_5b);
                // The fifth step is retitled instead of dated, because no return timestamp is read
                // here.
                step5.setTitle("Returned");
                step5.setActive(true);
                setStepDate(order.timestamp, step1);
                setStepDate(order.pickedTime, step2);
                setStepDate(order.receivedTime, step3);
                setStepDate(order.shippedTime, step4);

                setupTrackButton();

            } else if (status.equals("past") && order.refundAmount != null) {

                // A past order with a refund uses the six-step timeline, in which step six shows
                // the refunded amount and its time.
                sequenceLayout = findViewById(R.id.sequence_layout4);
                sequenceLayout.setVisibility(View.VISIBLE);
                step1 = findViewById(R.id.step_1c);
                step2 = findViewById(R.id.step_2c);
                step3 = findViewById(R.id.step_3c);
                step4 = findViewById(R.id.step_4c);
                step5 = findViewById(R.id.step_5c);
                step6 = findViewById(R.id.step_6c);
                // Step five is retitled "Returned" but receives no date, so its subtitle keeps
                // whatever the layout defines.
                step5.setTitle("Returned");
                step6.setActive(true);
                step6.setTitle("Refund Initiated of Rs. " + order.refundAmount);
                setStepDate(order.timestamp, step1);
                setStepDate(order.pickedTime, step2);
                setStepDate(order.receivedTime, step3);
                setStepDate(order.shippedTime, step4);
                setStepDate(order.refundTime, step6);

                setupTrackButton();

            }

        } else {
            // Without the extra no timeline is made visible and the fields stay null, but the
            // placeholder image below still loads.
            Toast.makeText(getApplicationContext(), "Unable to Load Order. Please call customer support.", Toast.LENGTH_LONG).show();
        }

        //Load Placeholder Image
        ImageView imageView = findViewById(R.id.image);
        Glide.with(getApplicationContext()).load(R.drawable.track_placeholder_image).into(imageView);

    }

    /**
     * Formats an epoch-millisecond value as, for example, "Mon, Jan 05, 03:07 PM" and uses it as
     * the step subtitle.
     */
    public final void setStepDate(Long timestamp, SequenceStep step) {

        try {
            // String concatenation turns a null timestamp into "null". That makes parseLong throw
            // NumberFormatException, which is caught below, so a missing time leaves the subtitle
            // untouched instead of crashing.
            timestamp = Long.parseLong(timestamp + "");
            Date mDate = new Date(timestamp);
            // The English locale keeps day and month names and AM/PM in English whatever the
            // device language is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMM dd, hh:mm aa", Locale.ENGLISH);
            String status_date = simpleDateFormat.format(mDate);
            step.setSubtitle(status_date);
        } catch(NumberFormatException e){
        }
    }


    /**
     * Must run only after step3 and step4 hold views from the visible timeline; every call site
     * assigns them first.
     */
    public final void setupTrackButton() {

        // The anchor text marks the fourth step as tappable; the listener works on the whole step
        // view.
        step4.setAnchor("Track Order");
        step4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delivery method string chooses the tracking route. An unrecognised method
                // falls through to the message at the end.
                if (order.deliveryMethod.equals("Shiprocket")) {

                    //Set Up HTTP Client Builder for Getting from Internet
                    OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                    // A fresh client is built for each tap, with 10-second connect and write
                    // limits and a 30-second read limit.
                    httpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
                    httpClientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
                    httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
                    OkHttpClient httpClient = httpClientBuilder.build();

                    //Show Progress Bar
                    progressBar.setVisibility(View.VISIBLE);

                    //Send Request for the Tracking of this Shiprocket Order
                    String shiprocket = "https://api.example/api/shiprocket/" + order.phoneNumber.replace("+91", "") + "/" + order.orderId;

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(shiprocket);
                    requestBuilder.get();
                    Call httpCall = httpClient.newCall(requestBuilder.build());
                    // enqueue runs the request off the main thread. TrackOrderCallback is handed
                    // this activity so it can act on the response; the progress bar shown above is
                    // left for it to handle.
                    TrackOrderCallback trackOrderCallback = new TrackOrderCallback(Track_Order.this);
                    httpCall.enqueue(trackOrderCallback);

                } else if (order.deliveryMethod.equals("Speedpost")) {

                    // Shows the AWB code on the third step so it stays visible after the browser
                    // opens.
                    step3.setAnchor("AWB: " + order.awbCode);

                    //Save Tracking ID in Clipboard
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the AWB code to the clipboard so the user can paste it into the
                    // external tracking page.
                    ClipData clip = ClipData.newPlainText("tracking id", order.awbCode);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), "Please track your order with the Speed Post Page. Your TrackingID is "
                            + order.awbCode, Toast.LENGTH_SHORT).show();

                    //Create Intent
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.indiapost.gov.in/_layouts/15/dop.portal.tracking/trackconsignment.aspx"));
                    // Opens the tracking page in whatever app handles ACTION_VIEW for the URL; the
                    // code is not passed in the URL itself.
                    startActivity(browse);

                } else {
                    // Reached for any delivery method other than the two matched above.
                    Toast.makeText(getApplicationContext(), "Your Order is unable to be tracked.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
