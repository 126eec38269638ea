package app.search.ui;

import android.view.View;

/**
 * Add button handler. It reports the item as added, then replaces the add layout with the quantity
 * controls.
 */
public class ToggleVisibilityClickListener implements View.OnClickListener {
    public final SearchResultAdapter adapter;
    public final int position;
    public final SearchResultAdapter.ResultHolder holder;

    public ToggleVisibilityClickListener(SearchResultAdapter adapter, int position, SearchResultAdapter.ResultHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemAdded(adapter.items.get(position));
        holder.addLayout.setVisibility(View.GONE);
        holder.quantityLayout.setVisibility(View.VISIBLE);
    }
}
