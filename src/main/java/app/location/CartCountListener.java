/*
 * Keeps a cart badge TextView in step with stored preferences: on each preference change it
 * rebuilds the item count from two serialized cart lists and writes the total into the view.
 */
package app.location;

import android.content.SharedPreferences;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import common.serialization.ObjectSerializer;

public class CartCountListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final TextView cartCountView;

    public CartCountListener(ToolbarBinder toolbarBinder, TextView cartCountView) {
        this.cartCountView = cartCountView;
        // Preferences keep listeners weakly; the badge view keeps this one alive.
        cartCountView.setTag(this);
    }

    /**
     * The key argument is ignored, so any change at all triggers a full recount. A missing key
     * falls back to a serialized empty list and adds zero; for example, two entries under Cart and
     * one under Cart_Trans show 3. On IOException the badge keeps its old text.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        try {
            ArrayList serviceCart;
            ArrayList transportCart;
            serviceCart = (ArrayList) ObjectSerializer.deserialize(sharedPreferences.getString("Cart", ObjectSerializer.serialize(new ArrayList<>())));
            transportCart = (ArrayList) ObjectSerializer.deserialize(sharedPreferences.getString("Cart_Trans", ObjectSerializer.serialize(new ArrayList<>())));
            Integer cartSize = serviceCart.size() + transportCart.size();
            cartCountView.setText(cartSize + "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
