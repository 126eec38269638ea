/*
 * On each tap, adds a drug-grid item through the adapter's listener, then swaps the row's purchase
 * button for its quantity controls.
 */
package app.search.ui;

import android.view.View;

public class ToggleVisibilityClickListener implements View.OnClickListener {
    public final DrugGridAdapter adapter;
    public final int position;
    public final DrugGridAdapter.ItemViewHolder holder;

    public ToggleVisibilityClickListener(DrugGridAdapter adapter, int position, DrugGridAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The listener is told first; the button swap only changes this holder's views, not the
        // item.
        adapter.listener.onItemAdded(adapter.items.get(position));
        holder.purchaseButton.setVisibility(View.GONE);
        holder.changeQuantityLayout.setVisibility(View.VISIBLE);
    }
}
