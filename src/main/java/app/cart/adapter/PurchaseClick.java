/*
 * Adds a marketplace product to the cart through adapter.cartManager. It then hides that row's
 * purchase button and shows its quantity controls in its place.
 */
package app.cart.adapter;

import android.view.View;

public class PurchaseClick implements View.OnClickListener {
    public final MarketProductAdapter adapter;
    public final int position;
    public final MarketProductAdapter.ProductViewHolder holder;

    public PurchaseClick(final MarketProductAdapter adapter, final int position, final MarketProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.cartManager.addItemToCart(adapter.items.get(position));
        // now we update the buttons
        holder.purchaseButton.setVisibility(View.GONE);
        holder.quantityLayout.setVisibility(View.VISIBLE);
    }
}
