/*
 * Starts Cashfree payment for the UPI choice, locking both buttons and the dialog first so the
 * payment cannot start twice.
 */
package app.order.invoice;

import android.view.View;
import android.widget.Button;

import com.obrorix.services.UI.Order.Order_Tracker;

public class UpiClickListener implements View.OnClickListener {

    public final Order_Tracker tracker;
    public final Button firstButton;
    public final Button secondButton;

    public UpiClickListener(Order_Tracker tracker, Button firstButton, Button secondButton) {
        this.tracker = tracker;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public void onClick(View view) {
        this.firstButton.setClickable(false);
        this.secondButton.setClickable(false);
        this.tracker.paymentDialog.setCancelable(false);
        // PaymentTokenCallback checks for exactly "UPI" to call the UPI checkout.
        this.tracker.shippingText = "UPI";
        this.tracker.progressBar.setVisibility(View.VISIBLE);
        this.tracker.startCashfreePayment();
    }
}
