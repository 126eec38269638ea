/*
 * Receives the outcome of the free-deliveries increment request and does nothing with it; the
 * constructor does not keep its tracker argument.
 */
package app.order.invoice;

import com.obrorix.services.UI.Order.Order_Tracker;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ReferralIncrementCallback implements Callback {
    public ReferralIncrementCallback(Order_Tracker tracker) {}

    @Override
    public void onFailure(Call call, IOException e) {}

    @Override
    public void onResponse(Call call, Response response) {}
}
