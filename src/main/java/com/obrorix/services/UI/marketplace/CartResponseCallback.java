/*
 * Receives the reply to a cart stock request and moves all UI work to the cart activity's main
 * thread. A failure shows a connection toast and renders the stored cart, an empty body goes to
 * EmptyCartTask, and any other body goes to CartResponseTask for parsing.
 */
package com.obrorix.services.UI.marketplace;

import app.location.CartManager;

import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class CartResponseCallback implements Callback {
    public final cart activity;
    public final CartManager cartManager;
    public CartResponseCallback(cart activity,
                                CartManager cartManager) {
        this.activity = activity;
        this.cartManager = cartManager;
    }

    @Override
    public void onFailure( Call call, IOException e) {
        // Without stock data the cart is shown as it is stored, with the reason.
        activity.runOnUiThread(() -> {
            Toast.makeText(activity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            cart.renderCartItems(activity, cartManager);
        });
    }

    @Override
    public void onResponse( Call call, Response response) throws IOException {
        // A body can be read only once, so it is read here on OkHttp's thread and the string
        // passed on.
        String responseBody = response.body().string();
        if (!responseBody.equals("")) {
            activity.runOnUiThread(new CartResponseTask(this, responseBody));
        } else {
            activity.runOnUiThread(new EmptyCartTask(this));
        }
    }
}
