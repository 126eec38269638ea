/*
 * Handles the server reply to an order request. On success it drops the stored referral, empties
 * the cart and its Cart_Trans list in the internal_cart preferences, and hides the progress bar.
 * It then goes one of two ways. With clearCart, it asks for a Cashfree token through
 * cart.requestCashfreeToken. Without it, it opens the order screen or Order_Tracker, for some
 * delivery methods by way of cart.createPaymentLink. A reply with success false or a failed
 * request shows a toast.
 */
package app.cart.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obrorix.services.UI.Order.Order_Tracker;
import com.obrorix.services.UI.marketplace.cart;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.facebook.appevents.AppEventsLogger;
import common.serialization.ObjectSerializer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CreateOrderCallback implements Callback {

    public final cart cart;
    public final Intent orderIntent;
    /**
     * Declared as Boolean, so a null value would fail when unboxed at the check in onResponse.
     */
    public final Boolean clearCart;


    public CreateOrderCallback(final cart cart, final Boolean clearCart, final Intent orderIntent) {
        this.cart = cart;
        this.clearCart = clearCart;
        this.orderIntent = orderIntent;
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        String responseBody = null;
        try {
            // The body is read once. This callback runs on an OkHttp background thread, so the
            // view changes below go through runOnUiThread.
            responseBody = response.body().string();
            response.body().close();
            JSONObject object = new JSONObject(responseBody);
            if (object.getBoolean("success")) {
                // the referral applied to this order is used: the next cart does not apply it again
                this.cart.getSharedPreferences("stored_coupons", Context.MODE_PRIVATE).edit().remove("referral").commit();
                if (clearCart) {
                    AppEventsLogger.newLogger(this.cart);
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.cart);
                    SharedPreferences.Editor editor = this.cart.getSharedPreferences("internal_cart", Context.MODE_PRIVATE).edit();
                    ArrayList cartItems = new ArrayList<>();
                    try {
                        // The key is overwritten with a serialized empty list rather than removed,
                        // so readers of "Cart" find an empty list instead of no value.
                        editor.putString("Cart", ObjectSerializer.serialize(cartItems));
                        // commit writes before it returns, so the emptied cart is stored before
                        // the payment step starts.
                        editor.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences.Editor transeditor = this.cart.getSharedPreferences("internal_cart", Context.MODE_PRIVATE).edit();
                    ArrayList cartTrans = new ArrayList<>();
                    try {
                        transeditor.putString("Cart_Trans", ObjectSerializer.serialize(cartTrans));
                        transeditor.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the flag is added here; this branch then hands on to
                    // requestCashfreeToken and does not start orderIntent itself.
                    this.orderIntent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP   // Gives top level focus and removes all existing activities on top of it
                    );
                    this.cart.runOnUiThread(() ->
                            this.cart.progressBar.setVisibility(View.INVISIBLE));
                    cart.requestCashfreeToken(this.cart);
                } else {

                    // Clear Pending Data
                    AppEventsLogger.newLogger(this.cart);
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.cart);
                    SharedPreferences.Editor editor = this.cart.getSharedPreferences("internal_cart", Context.MODE_PRIVATE).edit();
                    ArrayList cartItems = new ArrayList<>();
                    try {
                        editor.putString("Cart", ObjectSerializer.serialize(cartItems));
                        editor.commit();
                    } catch (
                            IOException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences.Editor transeditor = this.cart.getSharedPreferences("internal_cart", Context.MODE_PRIVATE).edit();
                    ArrayList cartTrans = new ArrayList<>();
                    try {
                        transeditor.putString("Cart_Trans", ObjectSerializer.serialize(cartTrans));
                        transeditor.commit();
                    } catch (
                            IOException e) {
                        e.printStackTrace();
                    }
                    // The same OrderId and phonenumber extras are given to whichever screen opens
                    // below.
                    Bundle bundle = new Bundle();
                    bundle.putString("OrderId", String.valueOf(this.cart.orderId));
                    bundle.putString("phonenumber", this.cart.phoneNumber);

                    orderIntent.putExtras(bundle);
                    orderIntent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP   // Gives top level focus and removes all existing activities on top of it
                    );
                    this.cart.runOnUiThread(() ->
                            this.cart.progressBar.setVisibility(View.INVISIBLE));
                    // An employeeEmail of "0" opens orderIntent; any other value opens
                    // Order_Tracker.
                    if (this.cart.employeeEmail.equals("0")) {
                        this.cart.startActivity(orderIntent);
                    } else {
                        Intent open = new Intent(this.cart, Order_Tracker.class);
                        Bundle bundl = new Bundle();
                        bundl.putString("phonenumber", this.cart.phoneNumber);
                        bundl.putString("OrderId", String.valueOf(this.cart.orderId));
                        open.putExtras(bundl);

                        // Math.round returns a long, which is cast to int; for example, a
                        // grandTotal of 249.5 becomes 250.
                        Integer total = (int) Math.round(this.cart.grandTotal);

                        // For these two delivery methods a payment link is requested first, with
                        // open passed along. The return skips the finish below, so opening the
                        // next screen is left to that request.
                        if (this.cart.delivery_method.equals("Shiprocket") || this.cart.delivery_method.equals("Delivery")) {
                            cart.createPaymentLink(this.cart, this.cart.phoneNumber, this.cart.orderId.toString(), total, open);
                            return;
                        }
                        this.cart.startActivity(open);
                    }
                    // Reached after orderIntent, or after Order_Tracker when no link is made; it
                    // closes the cart activity.
                    this.cart.finish();
                }

            } else {
                // On success false nothing is cleared, and the stored cart and referral stay as
                // they were.
                this.cart.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(cart, "Unable to Create Order. Please Contact Customer Support", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request stops the progress bar and tells the user.
     */
    @Override
    public void onFailure(final Call call, final IOException e) {
        this.cart.runOnUiThread(() -> {
            this.cart.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(cart, "Unable to Create Order. Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        });
    }
}
