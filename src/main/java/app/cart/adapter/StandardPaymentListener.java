/*
 * Forwards a tap to cart.lockCheckout with the cart, its dialog, both buttons and the payment type
 * "Standard"; UpiPaymentListener does the same with "UPI".
 */
package app.cart.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.obrorix.services.UI.marketplace.cart;

public class StandardPaymentListener implements View.OnClickListener{
    public final cart cart;
    public final Dialog dialog;
    public final Button firstButton;
    public final Button secondButton;

    public StandardPaymentListener(cart cart, Dialog dialog, Button firstButton, Button secondButton){
        this.cart = cart;
        this.dialog = dialog;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public void onClick(View view) {
        cart.lockCheckout(cart, dialog, firstButton, secondButton, "Standard");
    }
}
