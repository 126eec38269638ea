/*
 * Lowers a marketplace product's quantity by one from the value shown in its field. It stores the
 * result on the item and passes the item to adapter.cartManager.updateItemQuantity.
 */
package app.cart.adapter;

import android.view.View;

public class QuantityDecrementClick implements View.OnClickListener {
    public final MarketProductAdapter.ProductViewHolder holder;
    public final MarketProductAdapter adapter;
    public final int position;

    public QuantityDecrementClick(final MarketProductAdapter adapter, final MarketProductAdapter.ProductViewHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Integer total = 0;

        if (!holder.quantityField.getText().toString().equals(""))
            total = Integer.parseInt(holder.quantityField.getText().toString());

        // The count never drops below zero: "3" becomes 2, while "0" or an empty field stays 0 and
        // the field text is left unchanged.
        if (total != 0) {
            total -= 1;
            adapter.items.get(position).quantity = total;
            holder.quantityField.setText(total.toString());
        }

        // This runs on every click, so the cart manager is updated even when the quantity did not
        // change.
        adapter.items.get(position).quantity = total;
        adapter.cartManager.updateItemQuantity(adapter.items.get(position));
    }
}
