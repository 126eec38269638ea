/*
 * Starts Cashfree payment for the "Standard" choice. It disables both payment buttons and makes
 * the dialog non-cancelable so a second tap or a dismissal cannot start a second payment, then
 * shows progress.
 */
package app.order.invoice;

import android.view.View;
import android.widget.Button;

import com.obrorix.services.UI.Order.Order_Tracker;

public class StandardClickListener implements View.OnClickListener {

    public final Order_Tracker tracker;
    public final Button firstButton;
    public final Button secondButton;

    public StandardClickListener(Order_Tracker tracker, Button firstButton, Button secondButton) {
        this.tracker = tracker;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public void onClick(View view) {
        this.firstButton.setClickable(false);
        this.secondButton.setClickable(false);
        this.tracker.paymentDialog.setCancelable(false);
        this.tracker.progressBar.setVisibility(View.VISIBLE);
        // Set before payment starts because PaymentTokenCallback reads it to pick the non-UPI
        // checkout.
        this.tracker.shippingText = "Standard";
        this.tracker.startCashfreePayment();
    }
}
