/*
 * Raises a marketplace product's quantity by one from the value in its field. The new value is
 * written to the item and the field, and the item is passed to
 * adapter.cartManager.updateItemQuantity.
 */
package app.cart.adapter;

import android.view.View;

public class QuantityIncrementClick implements View.OnClickListener {
    public final MarketProductAdapter.ProductViewHolder holder;
    public final MarketProductAdapter               adapter;
    public final int                                position;

    public QuantityIncrementClick(final MarketProductAdapter adapter, final MarketProductAdapter.ProductViewHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Integer oldqty = 0;
        // An empty field counts as 0, so the first click gives 1, and "4" gives 5. No upper bound
        // is applied here.
        if (!holder.quantityField.getText().toString().equals(""))
            oldqty = Integer.parseInt(holder.quantityField.getText().toString());
        int all = oldqty + 1;
        adapter.items.get(position).quantity = all;
        holder.quantityField.setText(((Integer) all).toString());

        adapter.cartManager.updateItemQuantity(adapter.items.get(position));
    }
}
