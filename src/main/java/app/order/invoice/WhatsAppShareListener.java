/*
 * Opens WhatsApp with a message to the order's phone number. The message carries the order id and
 * the invoice link. Any failure while building or sending the intent is shown as a toast instead
 * of crashing.
 */
package app.order.invoice;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;

public class WhatsAppShareListener implements View.OnClickListener {
    public final OrderAdapter host;
    public final int position;

    public WhatsAppShareListener(OrderAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {

            PackageManager packageManager = this.host.context.getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The link has no scheme; it appears only as text inside the message.
            String website_link =  "invoice.pharmacy.example/index.html?" + this.host.orders.get(this.position).phoneNumber + "/" + this.host.orders.get(this.position).orderId.toString();
            String greetings = "Greetings from Example Pharmacy. \n \n" + "Your order has been placed with order ID " + this.host.orders.get(this.position).orderId + ". Please follow the link to find your invoice at " + website_link + ". Please check your invoice.";
            // Only the message is URL-encoded as UTF-8; the phone number goes into the query
            // string as is.
            String url = "https://api.whatsapp.com/send?phone=" + this.host.orders.get(this.position).phoneNumber + "&text=" + URLEncoder.encode(greetings, "UTF-8");

            // Setting the package restricts the intent to the WhatsApp app, so resolveActivity
            // returns null when it is not installed.
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                this.host.context.startActivity(i);
            } else {

                Toast.makeText(this.host.context, "Unable to Process", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Catches every exception, including encoding errors and a failed startActivity, and
            // shows its text to the user.
            Toast.makeText(this.host.context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
