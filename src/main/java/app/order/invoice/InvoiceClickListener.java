/*
 * Opens the invoice page for the tracker's current order: on tap it appends the order's phone
 * number, a slash and the order id to a fixed invoice query, and hands the link to whatever app
 * handles ACTION_VIEW.
 */
package app.order.invoice;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obrorix.services.UI.Order.Order_Tracker;

public class InvoiceClickListener implements View.OnClickListener {
    public final Order_Tracker tracker;

    public InvoiceClickListener(Order_Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onClick(View v) {
        final Uri uri = Uri.parse(new StringBuilder("https://invoice.orders.example/index.html?")
                .append(tracker.order.phoneNumber)
                .append("/")
                .append(tracker.order.orderId)
                .toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        tracker.startActivity(intent);
    }
}
