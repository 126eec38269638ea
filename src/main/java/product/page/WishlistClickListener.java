package product.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.obrorix.services.R;
import com.obrorix.services.UI.Product_Page.product_page;

import app.location.WishlistSaver;
import app.cart.adapter.CartItem2;

import java.io.IOException;
import java.util.ArrayList;
import com.bumptech.glide.Glide;
import common.serialization.ObjectSerializer;

/**
 * Toggles the current product in the wishlist. page.stockChecked records whether it is listed, and
 * the heart icon follows that flag.
 */
public class WishlistClickListener implements View.OnClickListener {

    public final product_page page;

    public WishlistClickListener(product_page page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {

        // Added to the wishlist
        if(page.stockChecked){

            // Remove this drug from the user favorite items list
            Integer id = page.items.get(0).id; // Get the drugCode of the selected drug

            ArrayList<CartItem2> existing; // Items currently stored in the wishlist

            // The wishlist is stored as one serialized list under key "Cart" in the "wishlist"
            // prefs file. The default is a serialized empty list, so a first read yields an empty
            // list.
            SharedPreferences wishlist = page.getSharedPreferences("wishlist", Context.MODE_PRIVATE);

            SharedPreferences.Editor edit = wishlist.edit(); // Edit the user wishlist list

            // Ids are compared with equals because both are Integer; == would compare references.
            try {

                // Get the String of the wishlist list from the SharedPrefs
                String json = wishlist.getString("Cart", ObjectSerializer.serialize(new ArrayList<>()));

                // Convert the string into arraylist of CartItem2 objects
                ArrayList<CartItem2> response = (ArrayList<CartItem2>) ObjectSerializer.deserialize(json);

                // Keep the stored wishlist items
                existing = response;

                // Create a new empty list
                ArrayList<CartItem2> repeat = new ArrayList<>();

                // Loop through existing wishlist items
                for (int i = 0; i < existing.size(); i++) {

                    // Extract the item id of each of the item
                    Integer iid = existing.get(i).id;

                    // If it is not equal to the selected item id add it to the new repeat list.
                    if (!iid.equals(id)) {
                        // Every entry with the selected id is dropped, so duplicates are all
                        // removed.
                        repeat.add(existing.get(i));
                    }
                }

                // Finally set this repeat list as the cart items list
                edit.putString("Cart", ObjectSerializer.serialize(repeat));
                // commit writes synchronously on the click (UI) thread.
                edit.commit(); // Save and commit the edit made

            } catch (IOException e) {
                // On failure the stored list stays unchanged, yet the flag and icon below still
                // flip.
                e.printStackTrace();
            }

            // Change the boolean value
            page.stockChecked = !page.stockChecked;

            // Set the icon according to the boolean
            Glide.with(page).load(R.drawable.icon_unfilled_heart).into(page.wishlistIcon);

        } else {
            // Adding goes through WishlistSaver with a single-item list holding the first entry of
            // page.items.
            ArrayList<CartItem2> items = new ArrayList<>();
            items.add(page.items.get(0));
            new WishlistSaver(page, items, null).addToWishlist();

            // Change the icon according to the stock checked
            Glide.with(page).load(R.drawable.icon_filled_heart).into(page.wishlistIcon);

            // Change the boolean value
            page.stockChecked = !page.stockChecked;
        }
    }
}
