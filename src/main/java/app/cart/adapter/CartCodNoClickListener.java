/*
 * Click handler that asks the cart activity to show its payment dialog, passing the activity
 * itself.
 */
package app.cart.adapter;

import android.view.View;

import com.obrorix.services.UI.marketplace.cart;

public class CartCodNoClickListener implements View.OnClickListener {

    public final cart cart;

    public CartCodNoClickListener(cart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {
        cart.showPaymentDialog(cart);
    }
}
