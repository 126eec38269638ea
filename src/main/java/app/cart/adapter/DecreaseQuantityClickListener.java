/*
 * Handles the minus button of a cart drug row. It lowers the number in the row's quantity box by
 * one, never below 0, stores it on the drug at the bound position, and reports it to the adapter's
 * item listener, which must be a cart.CartQuantityCallback.
 */
package app.cart.adapter;

import android.view.View;

import com.obrorix.services.UI.marketplace.cart;

/**
 * The - button of a drug row in the cart: one less, down to 0.
 */
public class DecreaseQuantityClickListener implements View.OnClickListener {
    public final CartItemsAdapter adapter;
    public final CartItemsAdapter.BaseCartHolder holder;
    public final int position;

    public DecreaseQuantityClickListener(CartItemsAdapter adapter, CartItemsAdapter.BaseCartHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String text = holder.quantityInput.getText().toString();
        // Empty text counts as 0, so "" and "0" both give 0 and "3" gives 2. Non-numeric text
        // makes parseInt throw.
        int quantity = Math.max((text.equals("") ? 0 : Integer.parseInt(text)) - 1, 0);
        holder.quantityInput.setText(String.valueOf(quantity));
        adapter.items.get(position).drug.quantity = quantity;
        if (adapter.itemClickListener != null) {
            ((cart.CartQuantityCallback) adapter.itemClickListener).onQuantityChanged(position, quantity);
        }
    }
}
