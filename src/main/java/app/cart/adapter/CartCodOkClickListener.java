/*
 * Click handler that starts the cart activity's payment flow by calling initPaymentFlow with the
 * activity itself.
 */
package app.cart.adapter;

import android.view.View;

import com.obrorix.services.UI.marketplace.cart;

public class CartCodOkClickListener implements View.OnClickListener {

    public final cart cart;

    public CartCodOkClickListener(cart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {
        cart.initPaymentFlow(cart);
    }
}
