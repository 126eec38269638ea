/*
 * Second OkHttp callback that ignores its cart argument and discards both failures and responses.
 */
package app.cart.adapter;

import com.obrorix.services.UI.marketplace.cart;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CartNoOpCallbackTwo implements Callback {

    public CartNoOpCallbackTwo(cart _cart) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {

    }
}
