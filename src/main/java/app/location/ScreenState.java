/*
 * Holds the context, tab labels, order details and cart items for one screen. Other classes read
 * these through its public fields. The last String constructor argument is not stored.
 */
package app.location;

import android.content.Context;

import app.cart.adapter.CartItem2;
import app.order.invoice.OrderDetails;

import java.util.ArrayList;

public class ScreenState {
    public Context context;
    public ArrayList<OrderDetails> entries;
    public ArrayList<CartItem2> items;

    /**
     * Declared as a raw ArrayList, though the constructor only accepts a list of strings.
     */
    public ArrayList labels;

    public ScreenState(Context ctx, ArrayList<String> labels, ArrayList<OrderDetails> entries, ArrayList<CartItem2> items, String s) {
        this.context = ctx;
        this.labels = labels;
        this.entries = entries;
        this.items = items;
    }
}
