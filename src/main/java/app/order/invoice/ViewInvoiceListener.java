/*
 * Opens the invoice web page for one order row in whatever app handles ACTION_VIEW, after telling
 * the adapter's listener, if one is set.
 */
package app.order.invoice;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class ViewInvoiceListener implements View.OnClickListener {

    public final OrderAdapter host;
    public final int position;

    public ViewInvoiceListener(OrderAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.host.listener != null) {
            this.host.listener.onOrdersChanged();
        }
        OrderRecord record = this.host.orders.get(this.position);

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(new StringBuilder().append("https://invoice.pharmacy.example/index.html?").append(record.phoneNumber).append("/").append(record.orderId).toString()));
        this.host.context.startActivity(intent);

    }
}
