/*
 * Increases a cart row's quantity by one, capped at the row's stock count for products listed in
 * the adapter's stock map. The new value is written to the field and the cart item, then passed to
 * the adapter's click listener.
 */
package app.cart.adapter;

import android.view.View;
import android.widget.Toast;

public class IncrementClickListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final CartAdapter.CartViewHolder holder;
    public final int position;

    @Override
    public void onClick(View v) {
        Integer quantity = Integer.parseInt(holder.quantityField.getText().toString());
        quantity++;
        // The cap applies only when the item's drugCode, parsed as an int, is a key of
        // stockByCode. With stockCount 5 and a field showing 5, the value 6 is cut back to 5 and a
        // toast is shown.
        if (adapter.stockByCode.containsKey(Integer.parseInt(adapter.cartItems.get(position).drugCode)) && quantity > holder.stockCount) {
            quantity = holder.stockCount;
            Toast.makeText(adapter.context, "Exceeds Available Inventory.", Toast.LENGTH_SHORT).show();
        }
        // Written back even when capped, so the field shows the clamped value.
        holder.quantityField.setText(quantity.toString());
        adapter.cartItems.get(position).quantity = quantity;
        if (adapter.clickListener != null) {
            adapter.clickListener.updateQuantity(position, quantity);
        }
    }

    public IncrementClickListener(CartAdapter adapter, CartAdapter.CartViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
