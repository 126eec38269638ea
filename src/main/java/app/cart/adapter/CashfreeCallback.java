/*
 * Takes the server reply that carries a payment token and starts the Cashfree payment screen with
 * it. The body is read whole on the network thread. On the main thread, a reply with success true
 * yields data.cftoken, and cart.pendingPrescriptionId picks the flow: "UPI" calls upiPayment and
 * any other value calls doPayment, both with params and cart.environment. A reply with success
 * false and a network failure show the same toast.
 */
package app.cart.adapter;

import android.widget.Toast;

import com.obrorix.services.UI.marketplace.cart;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.gocashfree.cashfreesdk.CFPaymentService;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CashfreeCallback implements Callback {
    public final cart cart;
    public final Map params;

    public CashfreeCallback(final cart cart, final Map params) {
        this.cart = cart;
        this.params = params;
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // string() consumes the body, so it is read once here and handed to the Runnable as
        // cresponse.
        final String cresponse = response.body().string();      // ResponseBody
        response.body().close();
        // The reply is read here; starting payment runs inside runOnUiThread, so the activity and
        // toast calls happen on the main thread.
        this.cart.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(cresponse);
                    if (object.getBoolean("success") == true) {
                        JSONObject data = object.getJSONObject("data");
                        String token = data.getString("cftoken");
                        CFPaymentService cashfreeSDKASyncSession = CFPaymentService.getCFPaymentServiceInstance();
                        cashfreeSDKASyncSession.setOrientation(0);
                        // equals is called on pendingPrescriptionId, so it must not be null by the
                        // time the token arrives.
                        if (cart.pendingPrescriptionId.equals("UPI"))
                            cashfreeSDKASyncSession.upiPayment(cart, params, token, cart.environment);
                        else
                            cashfreeSDKASyncSession.doPayment(cart, params, token, cart.environment);
                    } else {
                        Toast.makeText(cart, "Unable to Connect to CashFree Server", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks a field is only printed; no toast is shown
                    // and no payment starts.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        this.cart.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(cart, "Unable to Connect to CashFree Server", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
