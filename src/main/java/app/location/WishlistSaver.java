/*
 * Adds the given cart items to a wishlist stored as one serialized list under the key "Cart" in
 * the "wishlist" preference file, and returns the list it saved.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.cart.adapter.CartItem2;
import app.order.invoice.OrderDetails;

import java.io.IOException;
import java.util.ArrayList;
import common.serialization.ObjectSerializer;

public class WishlistSaver {
    public Context context;
    public ArrayList<CartItem2> items;

    public WishlistSaver(Context context, ArrayList<CartItem2> items,
                  ArrayList<OrderDetails> allOrders) {
        this.context = context;
        this.items = items;
    }

    public ArrayList<CartItem2> addToWishlist() {
        SharedPreferences cartStored = context.getSharedPreferences("wishlist", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = cartStored.edit();
        try {
            // A missing key deserializes to an empty list, which takes the else branch.
            ArrayList<CartItem2> wishlist = (ArrayList<CartItem2>) ObjectSerializer.deserialize
                    (cartStored.
                            getString("Cart", ObjectSerializer.serialize(new ArrayList())));
            if (wishlist.size() > 0) {
                if (items != null) {
                    // Each item is compared with the wishlist by id: a match shows "Already
                    // Saved", and reaching the last entry without a match appends the item. E.g. a
                    // wishlist with ids 1 and 2 plus items 2 and 3 ends as 1, 2, 3. Appended items
                    // are compared against later items, so an id repeated among the items is
                    // stored once.
                    for (int i = 0; i < items.size(); i++) {
                        for (int j = 0; j < wishlist.size(); j++) {
                            if (wishlist.get(j).id.equals
                                    (items.get(i).id)) {
                                Toast.makeText(context, "Already Saved",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // Not found in the whole wishlist, so it is appended
                            if (j == wishlist.size() - 1) {
                                wishlist.add((items.get(i)));
                                break;
                            }
                        }
                    }
                    prefsEditor.putString("Cart", ObjectSerializer.serialize(wishlist));
                    prefsEditor.commit();
                    // The toast appears even when every item was already saved.
                    Toast.makeText(context, "Saved Item", Toast.LENGTH_SHORT).show();
                    return wishlist;
                }
            } else {
                // An empty wishlist is replaced by the items as given, without checking their ids
                // against each other.
                prefsEditor.putString("Cart", ObjectSerializer.serialize(items));
                prefsEditor.commit();
                Toast.makeText(context, "Saved Item", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return items;
    }
}
