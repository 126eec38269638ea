/*
 * Lowers the quantity of one drug-grid row by one on each tap, never below zero, and reports the
 * item to the adapter's listener.
 */
package app.search.ui;

import android.view.View;

public class DecrementClickListener implements View.OnClickListener {
    public final DrugGridAdapter adapter;
    public final DrugGridAdapter.ItemViewHolder holder;
    public final int position;

    public DecrementClickListener(DrugGridAdapter adapter, DrugGridAdapter.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // An empty field counts as 0.
        Integer quantity = !holder.quantityField.getText().toString().equals("") ?
                Integer.parseInt(holder.quantityField.getText().toString()) : 0;
        // At 0 nothing changes on screen, but the item is still set to 0 and the listener is still
        // called. For example, "3" becomes 2, and "" stays 0.
        if (quantity != 0) {
            quantity -= 1;
            adapter.items.get(position).quantity = quantity;
            holder.quantityField.setText(quantity.toString());
        }
        adapter.items.get(position).quantity = quantity;
        adapter.listener.onQuantityChanged(adapter.items.get(position));
    }
}
