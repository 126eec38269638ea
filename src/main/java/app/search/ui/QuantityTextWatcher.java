/*
 * Copies typed quantities for one drug-grid row into its item and notifies the adapter's listener
 * after each edit.
 */
package app.search.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class QuantityTextWatcher implements TextWatcher {
    public final DrugGridAdapter adapter;
    public final int position;
    public final DrugGridAdapter.ItemViewHolder holder;

    public QuantityTextWatcher(DrugGridAdapter adapter, int position, DrugGridAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // textReady lives on the adapter and is set on every change. Nothing here clears it, so
        // once it is set it gates later edits in every row.
        adapter.textReady = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (adapter.textReady) {
            if (!s.toString().equals("")) {
                Integer quantity = Integer.parseInt(s.toString());
                adapter.items.get(position).quantity = quantity;
            } else {
                // A cleared field is written back as "0" and the item's quantity is set to 0,
                // while "12" instead gives quantity 12.
                holder.quantityField.setText("0");
                adapter.items.get(position).quantity = 0;
            }
            adapter.listener.onQuantityChanged(adapter.items.get(position));
        }
    }
}
