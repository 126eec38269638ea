/*
 * Mirrors a marketplace quantity field into the product and the cart manager. Every text change
 * sets adapter.expanded. After each change, the text is parsed into the item's quantity, and
 * adapter.cartManager.updateItemQuantity is called with the item.
 */
package app.cart.adapter;

import android.text.Editable;
import android.text.TextWatcher;

public class MarketQuantityWatcher implements TextWatcher {
    public final MarketProductAdapter adapter;
    public final int position;
    public final MarketProductAdapter.ProductViewHolder holder;

    public MarketQuantityWatcher(final MarketProductAdapter adapter, final int position, final MarketProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adapter.expanded = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (adapter.expanded) {
            Integer quantity = 0;
            if (!s.toString().equals("")) {
                quantity = Integer.parseInt(s.toString());
                adapter.items.get(position).quantity = quantity;
            } else {
                // setText re-enters this watcher with "0", which stores 0 and updates the cart
                // manager. This call then resumes and updates it once more.
                holder.quantityField.setText("0");
                adapter.items.get(position).quantity = 0;
            }
            adapter.cartManager.updateItemQuantity(adapter.items.get(position));
        }
    }
}
