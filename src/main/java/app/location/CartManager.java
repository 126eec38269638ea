/*
 * Keeps a shopping cart and a list of transaction items as serialized strings under "Cart" and
 * "Cart_Trans" in the "internal_cart" preferences. cartItems is an in-memory copy. It is filled
 * lazily by loadCartIfNeeded, replaced by addItemToCart, and only patched by updateItemQuantity,
 * so storage and memory can differ. The merge methods push in-memory lists into storage while
 * skipping ids that are already stored. Each new item is logged through both trackers, and toasts
 * report the outcome.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.cart.adapter.CartItem2;
import app.order.invoice.OrderDetails;
import common.serialization.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Items are identified only by id, compared with equals; quantity is the one field that is changed
 * in place.
 */
public class CartManager {
    public Context context;
    public ArrayList<CartItem2> cartItems;
    public ArrayList<OrderDetails> transactionItems;
    public FacebookCartTracker facebookTracker;
    public FirebaseCartTracker firebaseTracker;
    /**
     * A null argument leaves the field null, which is what lets loadCartIfNeeded read storage
     * later. A non-null list becomes the cache and is never reloaded by loadCartIfNeeded.
     */
    public CartManager(Context context, ArrayList<CartItem2> cartItems, ArrayList<OrderDetails> transactionItems){
        this.context=context;
        if(cartItems!=null) {
            this.cartItems = cartItems;
        }
        if(transactionItems!=null) {
            this.transactionItems = transactionItems;
        }
        facebookTracker = new FacebookCartTracker(context);
        firebaseTracker = new FirebaseCartTracker(context);
    }

    /**
     * Reads storage only while cartItems is null. The default value is a serialized empty list, so
     * a missing key yields an empty cart rather than null. An IOException leaves cartItems null.
     */
    public final void loadCartIfNeeded() {
        if(cartItems!=null){
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("internal_cart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            cartItems = (ArrayList<CartItem2>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart", ObjectSerializer.serialize(new ArrayList<CartItem2>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the stored copy and the loaded cartItems. Only the first entry with the same id is
     * updated. No match or an empty cart writes nothing.
     */
    public void updateItemQuantity(CartItem2 element){
        SharedPreferences sharedPreferences = context.getSharedPreferences("internal_cart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            // Always works on a fresh copy read from storage, not on the cache.
            ArrayList<CartItem2> items = (ArrayList<CartItem2>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart", ObjectSerializer.serialize(new ArrayList<CartItem2>())));
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (element.id.equals(items.get(i).id)) {
                        items.get(i).quantity = element.quantity;
                        // The whole list is written back, not just the changed entry.
                        editor.putString("Cart", ObjectSerializer.serialize(items));
                        editor.commit();
                        // Mirrors the change into the cache only if the cache is loaded and holds
                        // the same id; a cache entry with no stored match is left as it was.
                        for (int j = 0; cartItems != null && j < cartItems.size(); j++) {
                            if (element.id.equals(cartItems.get(j).id)) {
                                cartItems.get(j).quantity = element.quantity;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cache if needed and then compares ids in order. An empty or null cache returns
     * false. A NullPointerException, for example from an item whose id is null, also gives false.
     */
    public Boolean isInCart(CartItem2 element){
        try {
            loadCartIfNeeded();
            if (cartItems != null) {
                if (cartItems.size() > 0) {
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (cartItems.get(i).id.equals(element.id)) {
                            return true;
                        } else {
                            // Reaching the last index without a match ends the search. For
                            // example, with ids [5, 7] and element 9, i=0 fails, then i=1 is the
                            // last index and returns false.
                            if (i == cartItems.size() - 1) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        catch (NullPointerException e){
            return false;
        }
        return false;
    }

    /**
     * Merges the in-memory cartItems into the stored cart and returns the resulting list. The
     * local cartItems is the stored copy, while this.cartItems is the in-memory one.
     */
    public ArrayList<CartItem2> mergeCartItems() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("internal_cart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        ArrayList<CartItem2> cartItems =null;
        try {
            cartItems = (ArrayList<CartItem2>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart", ObjectSerializer.serialize(new ArrayList<CartItem2>())));
            if(cartItems!=null) {
                if (cartItems.size() > 0) {
                    // If the stored cart is non-empty but the in-memory list is null, nothing is
                    // written and the final return gives null.
                    if (this.cartItems != null) {
                        for (int i = 0; i < this.cartItems.size(); i++) {
                            // Each in-memory item is scanned against the stored list, which grows
                            // as items are appended. For stored [A, B] and memory [B, C], B
                            // matches at j=1 and shows "Already in Cart", while C fails at j=0 and
                            // j=1, so it is appended; [A, B, C] is saved. A repeated in-memory id
                            // therefore matches its own appended copy.
                            for (int j = 0; j < cartItems.size(); j++) {
                                if (cartItems.get(j).id.equals(this.cartItems.get(i).id)) {
                                    Toast.makeText(context, "Already in Cart", Toast.LENGTH_SHORT).show();
                                    break;
                                } else {
                                    if (j == cartItems.size() - 1) {
                                        cartItems.add(this.cartItems.get(i));
                                        facebookTracker.logAddToCart(this.cartItems.get(i).id.toString());
                                        firebaseTracker.logAddToCart(this.cartItems.get(i).id.toString());
                                        // The break is needed because the list just grew; without
                                        // it, j would reach the appended item and compare it with
                                        // itself.
                                        break;
                                    }
                                }
                            }
                        }
                        editor.putString("Cart", ObjectSerializer.serialize(cartItems));
                        editor.commit();
                        Toast.makeText(context, "Added to Cart", Toast.LENGTH_SHORT).show();
                        return cartItems;
                    }
                } else {
                    // An empty stored cart is replaced outright by the in-memory list, with no
                    // tracker calls, and that list is returned at the end.
                    editor.putString("Cart", ObjectSerializer.serialize(this.cartItems));
                    editor.commit();
                    Toast.makeText(context, "Added to Cart", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                editor.putString("Cart", ObjectSerializer.serialize(this.cartItems));
                editor.commit();
                Toast.makeText(context, "Added to Cart", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // A read or cast failure falls back to overwriting storage with the in-memory list.
            // Only a second serialization failure returns null.
            try {
                editor.putString("Cart", ObjectSerializer.serialize(this.cartItems));
                editor.commit();
                Toast.makeText(context, "Added to Cart", Toast.LENGTH_SHORT).show();
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
        }
        catch (NullPointerException e2){
            try {
                editor.putString("Cart", ObjectSerializer.serialize(this.cartItems));
                editor.commit();
                Toast.makeText(context, "Added to Cart", Toast.LENGTH_SHORT).show();
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
        }
        return this.cartItems;
    }
    /**
     * Same merge as mergeCartItems, applied to transaction items under "Cart_Trans". There is no
     * null check on the stored list here, and an IOException returns null at once.
     */
    public ArrayList<OrderDetails> mergeTransactionItems() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("internal_cart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        ArrayList<OrderDetails> cartItems =null;
        try {
            cartItems = (ArrayList<OrderDetails>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart_Trans", ObjectSerializer.serialize(new ArrayList<OrderDetails>())));
            if (cartItems.size() > 0) {
                if (transactionItems != null) {
                    for (int i = 0; i < transactionItems.size(); i++) {
                        for (int j = 0; j < cartItems.size(); j++) {
                            if (cartItems.get(j).id.equals(transactionItems.get(i).id)) {
                                Toast.makeText(context, "Already in Cart", Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                if (j == cartItems.size() - 1) {
                                    cartItems.add(transactionItems.get(i));
                                    facebookTracker.logAddToCart(transactionItems.get(i).id);
                                    firebaseTracker.logAddToCart(transactionItems.get(i).id);
                                    break;
                                }
                            }
                        }
                    }
                    editor.putString("Cart_Trans", ObjectSerializer.serialize(cartItems));
                    editor.commit();
                    Toast.makeText(context, "Added to Cart", Toast.LENGTH_SHORT).show();
                }
                // A non-empty stored list is returned even when transactionItems is null, in which
                // case nothing is written.
                return cartItems;
            } else {
                editor.putString("Cart_Trans", ObjectSerializer.serialize(transactionItems));
                editor.commit();
                Toast.makeText(context, "Added to Cart", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return transactionItems;
    }

    /**
     * Replaces the cache with the stored cart, so isInCart below checks against storage;
     * loadCartIfNeeded does nothing because cartItems is now non-null.
     */
    public void addItemToCart(CartItem2 item) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("internal_cart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            cartItems = (ArrayList<CartItem2>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart", ObjectSerializer.serialize(new ArrayList<CartItem2>())));
            if (cartItems.size() > 0) {
                if(isInCart(item)){
                    Toast.makeText(context, "Already in Cart",
                            Toast.LENGTH_SHORT).show();
                }else {
                    // The caller's item object is changed: its quantity is forced to 1 before it
                    // is stored.
                    item.quantity = 1;
                    cartItems.add(item);
                    facebookTracker.logAddToCart(item.id.toString());
                    firebaseTracker.logAddToCart(item.id.toString());
                    editor.putString("Cart", ObjectSerializer.serialize(cartItems));
                    editor.commit();
                    Toast.makeText(context, "Added to Cart",
                            Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // The empty-cart branch only sets the quantity, appends the item and saves; it
                // makes no tracker calls.
                item.quantity = 1;
                cartItems.add(item);
                editor.putString("Cart", ObjectSerializer.serialize(cartItems));
                editor.commit();
                Toast.makeText(context, "Added to Cart",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the quantity of the first cached item with a matching id. It returns 0 when there is
     * no match, when the cart is empty or unloadable, or when the quantity is null.
     */
    public int getItemQuantity(CartItem2 item){

        loadCartIfNeeded();
        if (cartItems != null) {
            if (cartItems.size() > 0) {
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).id.equals(item.id)) {
                        if(cartItems.get(i).quantity==null) {
                            return 0;
                        }
                        else{
                            // quantity is a boxed value, so it is checked for null above before
                            // being unboxed here.
                            return cartItems.get(i).quantity;
                        }
                    } else {
                        if (i == cartItems.size() - 1) {
                            return 0;
                        }
                    }
                }
            }
        }
        return 0;
    }
}
