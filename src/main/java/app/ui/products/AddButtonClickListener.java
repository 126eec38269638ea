/*
 * Adds the product at one adapter position to the cart when its add button is tapped. It reads a
 * CartItem2 from the stored_items preferences by the product id, deserializes it with
 * ObjectSerializer and hands it to CartManager before hiding the button. Any read or cast error
 * ends in a toast instead.
 */
package app.ui.products;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.cart.adapter.CartItem2;
import app.location.CartManager;

import common.serialization.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

public class AddButtonClickListener implements View.OnClickListener {
    public final ProductAddAdapter adapter;
    public final int position;
    public final ProductAddAdapter.ProductViewHolder viewHolder;

    @Override
    public void onClick(View v) {

        CartItem2 entry;
        Context context = adapter.context;


        Map<String, Object> storableCartItem = new HashMap<String, Object>();
        Set<String> categories = new TreeSet<String>();
        List<String> mediaRequired = new ArrayList<String>();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        // position is fixed when the row is bound, so it indexes the adapter's list as it stood
        // then.
        String drugCode = adapter.items.get(position).id.toString();

        String ITEM_CACHE_KEY = "stored_items";
        // Mode 0 is private mode, so only this app can read these stored items.
        SharedPreferences preferences = context.getSharedPreferences(ITEM_CACHE_KEY, 0);

        try {
            String defaultJson = ObjectSerializer.serialize(adapter.items.get(position));
            // When nothing is stored under drugCode, the tapped product itself is used instead.
            String productJson = preferences.getString(drugCode, defaultJson);
            // A stored value that is not a CartItem2 raises ClassCastException, handled below like
            // an IOException.
            entry = (CartItem2) ObjectSerializer.deserialize(productJson);
        } catch (IOException ex) {
            ex.printStackTrace();
            entry = null;
        } catch (ClassCastException cex) {
            entry = null;
        }

        // The button is hidden only after a successful add, so a failed attempt can be retried.
        if (entry != null) {
            CartManager manager = new CartManager(adapter.context, null, null);
            manager.addItemToCart(entry);
            viewHolder.addButton.setVisibility(View.GONE);
        } else {
            Toast.makeText(adapter.context, "Error Occurred. Please Check Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public AddButtonClickListener(ProductAddAdapter adapter, int position, ProductAddAdapter.ProductViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }
}
