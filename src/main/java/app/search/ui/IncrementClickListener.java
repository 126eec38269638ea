/*
 * Raises the quantity of one drug-grid row by one on each tap. The new value is written to both
 * the item and the field before the adapter's listener is told.
 */
package app.search.ui;

import android.view.View;

public class IncrementClickListener implements View.OnClickListener {
    public final DrugGridAdapter adapter;
    public final DrugGridAdapter.ItemViewHolder holder;
    public final int position;

    public IncrementClickListener(DrugGridAdapter adapter, DrugGridAdapter.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // An empty field counts as 0, so "" becomes 1 and "4" becomes 5.
        Integer quantity = !holder.quantityField.getText().toString().equals("") ?
                Integer.parseInt(holder.quantityField.getText().toString()) : 0;
        quantity += 1;
        adapter.items.get(position).quantity = quantity;
        holder.quantityField.setText(quantity.toString());
        adapter.listener.onQuantityChanged(adapter.items.get(position));
    }
}
