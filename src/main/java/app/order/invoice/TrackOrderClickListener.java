/*
 * Opens the Track_Order screen through the adapter's context for the order at the row position
 * captured when the listener was bound, passing the OrderRecord under the "order_details" extra.
 */
package app.order.invoice;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.Order.Track_Order;

public class TrackOrderClickListener implements View.OnClickListener {
    public final OrderAdapter adapter;
    public final int position;

    public TrackOrderClickListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent trackerIntent = new Intent(adapter.context, Track_Order.class);
        trackerIntent.putExtra("order_details", adapter.orders.get(position));
        adapter.context.startActivity(trackerIntent);
    }
}
