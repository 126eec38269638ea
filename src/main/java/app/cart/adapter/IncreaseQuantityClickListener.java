/*
 * Reads the row's quantity field, adds one and, if the result does not exceed holder.stockCount,
 * writes it to the field and to the adapter's item, then reports it through the adapter's listener
 * as a cart.CartQuantityCallback.
 */
package app.cart.adapter;

import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.marketplace.cart;

/**
 * The + button of a drug row in the cart: one more, up to the stock.
 */
public class IncreaseQuantityClickListener implements View.OnClickListener {
    public final CartItemsAdapter adapter;
    public final CartItemsAdapter.BaseCartHolder holder;
    public final int position;

    public IncreaseQuantityClickListener(CartItemsAdapter adapter, CartItemsAdapter.BaseCartHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String text = holder.quantityInput.getText().toString();
        // An empty field counts as 0, so the first tap gives 1.
        int quantity = (text.equals("") ? 0 : Integer.parseInt(text)) + 1;
        // With stockCount 5, a field of 5 gives 6, so the toast shows and nothing changes.
        if (quantity > holder.stockCount) {
            Toast.makeText(adapter.context, "Exceeds Available Inventory.", Toast.LENGTH_SHORT).show();
            return;
        }
        holder.quantityInput.setText(String.valueOf(quantity));
        adapter.items.get(position).drug.quantity = quantity;
        if (adapter.itemClickListener != null) {
            ((cart.CartQuantityCallback) adapter.itemClickListener).onQuantityChanged(position, quantity);
        }
    }
}
