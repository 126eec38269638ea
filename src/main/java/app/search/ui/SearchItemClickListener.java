package app.search.ui;

import android.view.View;

import com.obrorix.services.UI.Search.SearchActivity;

import app.home.sort.StringLengthComparable;

/**
 * Convert button handler for one BrandAdapter row. position is fixed when the row is bound.
 */
public class SearchItemClickListener implements View.OnClickListener {
    public final BrandAdapter adapter;
    public final int position;

    public SearchItemClickListener(BrandAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BrandAdapter.SearchCallbacks callbacks = adapter.callbacks;
        // With no callbacks set, the tap does nothing. Otherwise the row is marked and the item's
        // text at position goes to fetchMedicineDetails.
        if (callbacks != null) {
            callbacks.addBrandItem("#B2DFDB", (View) v.getParent(), adapter);
            SearchActivity.fetchMedicineDetails((SearchActivity) adapter.context, adapter.items.get(position).text);
        }
    }
}
