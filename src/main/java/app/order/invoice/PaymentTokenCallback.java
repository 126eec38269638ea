/*
 * Handles the reply that carries a Cashfree payment token. On success it starts checkout from the
 * tracker with the order parameters and the "cftoken" value, choosing the UPI flow when the
 * tracker's shippingText is "UPI" and the general flow otherwise. A reply with "success" false and
 * a network failure each show the same toast.
 */
package app.order.invoice;

import android.widget.Toast;

import com.obrorix.services.UI.Order.Order_Tracker;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.gocashfree.cashfreesdk.CFPaymentService;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PaymentTokenCallback implements Callback {

    public final Order_Tracker tracker;
    /**
     * Passed unchanged to the Cashfree SDK along with the token.
     */
    public final Map orderParams;

    public PaymentTokenCallback(Order_Tracker tracker, Map orderParams) {
        this.tracker = tracker;
        this.orderParams = orderParams;
    }

    @Override
    public void onResponse(Call httpCall, Response httpResponse) throws IOException {
        String result = httpResponse.body().string();
        // The body is read here; the rest runs on the tracker's UI thread, since it shows toasts
        // and starts checkout from the activity.
        tracker.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // The token sits under data.cftoken; a missing field throws JSONException
                        // and is only logged.
                        String tokenData = jsonObject.getJSONObject("data").getString("cftoken");
                        CFPaymentService cashfreePGSDK = CFPaymentService.getCFPaymentServiceInstance();
                        cashfreePGSDK.setOrientation(0);
                        // UpiClickListener and StandardClickListener set shippingText to "UPI" and
                        // "Standard" before payment starts, which decides the branch here.
                        if (tracker.shippingText.equals("UPI")) {
                            cashfreePGSDK.upiPayment(tracker, orderParams, tokenData, "PROD");

                        } else {
                            cashfreePGSDK.doPayment(tracker, orderParams, tokenData, "PROD");
                        }
                    } else {

                        Toast.makeText(tracker, "Unable to Connect to CashFree Server", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is logged with no toast and no change to the progress bar.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(Call httpCall, IOException e) {
        tracker.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(tracker, "Unable to Connect to CashFree Server", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
