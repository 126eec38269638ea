/*
 * Opens the Order_Tracker screen for one order row, passing the row's phone number and order id as
 * extras.
 */
package app.order.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrorix.services.UI.Order.Order_Tracker;

public class TrackOrderListener implements View.OnClickListener {

    public final OrderAdapter host;
    /**
     * Fixed at construction; the order is looked up at click time, so the list must still hold an
     * entry at this index.
     */
    public final int position;

    public TrackOrderListener(OrderAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The extra keys are case-sensitive: "phonenumber" and "OrderId".
        bundle.putString("phonenumber", this.host.orders.get(this.position).phoneNumber);
        bundle.putString("OrderId", this.host.orders.get(this.position).orderId);
        Intent intent = new Intent(this.host.context, Order_Tracker.class);
        intent.putExtras(bundle);
        this.host.context.startActivity(intent);

    }
}
