/*
 * Keeps a cart row's typed quantity in step with its item and reports it. Each text change sets
 * adapter.hasParchi. afterTextChanged then parses the field, stores the number on the item's drug
 * and caps it at holder.stockCount. It passes the result to adapter.itemClickListener, which must
 * be a CartQuantityCallback, through onQuantityChanged. An empty field is rewritten to "0".
 */
package app.cart.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.obrorix.services.UI.marketplace.cart.CartQuantityCallback;

public class CartQuantityWatcher implements TextWatcher {
    public final CartItemsAdapter adapter;
    public final int position;
    public final CartItemsAdapter.BaseCartHolder holder;

    public CartQuantityWatcher(final CartItemsAdapter adapter, final int position, final CartItemsAdapter.BaseCartHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adapter.hasParchi = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (adapter.hasParchi) {
            Integer quantity = 0;
            if (!s.toString().equals("")) {
                // Text too large for int is more than any stock: the field is set to the stock,
                // which comes back here as a new edit.
                try {
                    quantity = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(adapter.context, "Exceeds Available Inventory.", Toast.LENGTH_SHORT).show();
                    holder.quantityInput.setText(String.valueOf(holder.stockCount));
                    return;
                }
                adapter.items.get(position).drug.quantity = quantity;
                // Example: with a stock of 5 and a typed "8", a toast is shown and
                // onQuantityChanged receives 5.
                if (quantity > holder.stockCount) {
                    Toast.makeText(adapter.context, "Exceeds Available Inventory.", Toast.LENGTH_SHORT).show();
                    quantity = holder.stockCount;
                }

                // With no listener set, the item is still updated but nothing is reported.
                if (adapter.itemClickListener == null) {
                    return;
                }
                ((CartQuantityCallback) adapter.itemClickListener).onQuantityChanged(position, quantity);
            } else {
                // setText re-enters this watcher with "0", which parses to 0 and is reported from
                // that call. The lines below then store and report the same 0 again.
                holder.quantityInput.setText("0");
                adapter.items.get(position).drug.quantity = 0;
                if (adapter.itemClickListener == null) {
                    return;
                }
                ((CartQuantityCallback) adapter.itemClickListener).onQuantityChanged(position, quantity);
            }
        }
    }
}
