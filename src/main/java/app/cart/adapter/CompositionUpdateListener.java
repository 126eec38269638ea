package app.cart.adapter;

/**
 * The change listener of a bundle row's component list; it keeps the cart list it belongs to, so
 * a substitute added from that row can reload the cart.
 */
public class CompositionUpdateListener implements CartAdapter.CartChangeListener {
    public final CartItemsAdapter adapter;

    public CompositionUpdateListener(CartItemsAdapter adapter) {
        this.adapter = adapter;
    }
}
