/*
 * Handles the OkHttp reply to a cart referral check. On a network failure it shows a toast on the
 * UI thread. On a response it reads the body on the callback thread, then, only while the cart
 * screen is active, parses it on the UI thread. There it copies three flags from the first "data"
 * element onto the activity and shows a referral dialog or banner, or calls cart.createReferral.
 */
package app.cart.adapter;

import android.widget.Toast;

import com.obrorix.services.UI.marketplace.cart;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CartCouponCallback implements Callback {
    public final cart activity;

    public CartCouponCallback(cart a) {
        activity = a;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Unable to Verify. Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read here, off the UI thread, because string() does blocking I/O and can be
        // consumed only once; the Runnable captures the resulting text.
        final String body = response.body().string();
        // A response that arrives after the user has left the cart screen is dropped without any
        // UI update.
        if (activity.screenActive) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jObject = new JSONObject(body);
                        if (jObject.getBoolean("success")) {
                            final Integer freeDeliveries = jObject.getJSONArray("data").getJSONObject(0).getInt("free_deliveries");
                            activity.pendingFlag = jObject.getJSONArray("data").getJSONObject(0).getBoolean("first_order_placed");
                            activity.isLive = jObject.getJSONArray("data").getJSONObject(0).getBoolean("cod_available");
                            // A positive count, e.g. 2, opens the dialog with 2; with 0 or less
                            // the banner appears only when terms were accepted, otherwise nothing
                            // is shown.
                            if (freeDeliveries > 0) {
                                cart.showReferralDialog(activity, freeDeliveries);
                            } else if (activity.termsAccepted) {
                                cart.showReferralBanner(activity);
                            }
                        } else {
                            // A false "success" skips reading "data" entirely and goes to referral
                            // creation.
                            cart.createReferral(activity);
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity, "Unable to Verify. Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
