/*
 * Decreases a cart row's quantity by one, stopping at zero, and keeps the text field, the cart
 * item and the adapter's click listener in agreement.
 */
package app.cart.adapter;

import android.view.View;

public class DecrementClickListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final CartAdapter.CartViewHolder holder;
    public final int position;

    @Override
    public void onClick(View v) {
        // The field's text is the source of truth; text that is not an integer makes parseInt
        // throw NumberFormatException.
        Integer quantity = Integer.parseInt(holder.quantityField.getText().toString());
        // At "0" nothing changes and the listener is not told; at "1" the row becomes 0.
        if (quantity == 0) {
            return;
        }
        quantity--;
        holder.quantityField.setText(quantity.toString());
        // Uses the position captured when the listener was built, so it refers to the row as bound
        // then.
        adapter.cartItems.get(position).quantity = quantity;
        if (adapter.clickListener != null) {
            adapter.clickListener.updateQuantity(position, quantity);
        }
    }

    public DecrementClickListener(CartAdapter adapter, CartAdapter.CartViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
