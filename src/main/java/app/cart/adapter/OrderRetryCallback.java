/*
 * Handles the reply to a payment link request made after an order, retrying through
 * cart.createPaymentLink until a limit and then moving on. A success, a network failure or
 * reaching the limit each start intent and finish the cart. The attempt count lives in
 * cart.unusedCount and is shared by every call made from here.
 */
package app.cart.adapter;

import android.content.Intent;

import com.obrorix.services.UI.marketplace.cart;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OrderRetryCallback implements Callback {

    public final cart cart;
    public final int amount;
    public final String phoneNumber;
    public final String orderId;
    public final Intent intent;

    public OrderRetryCallback(final cart cart, final Intent intent, final String phoneNumber, final String orderId, final int amount) {
        this.cart = cart;
        this.intent = intent;
        this.phoneNumber = phoneNumber;
        this.orderId = orderId;
        this.amount = amount;
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        String responseBody = null;
        try {
            responseBody = response.body().string();
            JSONObject object = new JSONObject(responseBody);
            if (object.getBoolean("success")) {
                this.cart.startActivity(intent);
                this.cart.finish();
            } else {
                // Example starting from unusedCount 0: failed replies raise it to 1, 2, 3 and 4
                // and retry each time. The fifth raises it to 5 and opens intent, so five requests
                // are made in all.
                this.cart.unusedCount++;
                if (this.cart.unusedCount < 5) {
                    cart.createPaymentLink(this.cart, phoneNumber, orderId, amount, intent);
                } else {
                    this.cart.startActivity(intent);
                    this.cart.finish();
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON also leads to another createPaymentLink call, up to the same limit.
            if (this.cart.unusedCount < 5) {
                // Here the check comes before the increment, so a count of 4 still retries and
                // becomes 5.
                this.cart.unusedCount++;
                cart.createPaymentLink(this.cart, phoneNumber, orderId, amount, intent);
            } else {
                this.cart.startActivity(intent);
                this.cart.finish();
            }
        }
    }

    /**
     * A network failure opens the intent without a link; the order is already placed.
     */
    @Override
    public void onFailure(final Call call, final IOException e) {
        this.cart.startActivity(intent);
        this.cart.finish();
    }
}
