/*
 * Runnable posted to the UI thread when the cart stock reply body is empty: it shows an empty-cart
 * toast, then renders the stored cart through the callback's activity and manager.
 */
package com.obrorix.services.UI.marketplace;

import android.widget.Toast;

public class EmptyCartTask implements Runnable {
    public final CartResponseCallback callback;
    public EmptyCartTask(CartResponseCallback cartResponseCallback) {
        callback = cartResponseCallback;
    }
    @Override
    public void run() {
        Toast.makeText(callback.activity,
                "You have nothing in your cart. Why don't you change that?",
                Toast.LENGTH_SHORT).show();
        cart.renderCartItems(callback.activity,
                callback.cartManager);
    }
}
