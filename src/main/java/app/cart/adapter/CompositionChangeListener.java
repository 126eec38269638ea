package app.cart.adapter;

import com.obrorix.services.UI.marketplace.CartRefreshHandler;

/**
 * Writes a component quantity changed in a bundle row into that bundle, and has the cart save it.
 */
public class CompositionChangeListener implements CartAdapter.SubstituteClickListener {
    public final CartItemsAdapter adapter;
    public final int position;
    public final Integer row;

    public CompositionChangeListener(CartItemsAdapter adapter, int position, Integer row) {
        this.adapter = adapter;
        this.position = position;
        this.row = row;
    }

    @Override
    public void updateQuantity(int component, Integer quantity) {
        adapter.items.get(position).details.items.get(component).quantity = quantity;
        if (adapter.refreshListener instanceof CartRefreshHandler) {
            ((CartRefreshHandler) adapter.refreshListener).cart.saveBundles();
        }
    }
}
