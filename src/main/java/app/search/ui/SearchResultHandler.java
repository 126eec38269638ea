package app.search.ui;

import app.transaction.adapter.TransactionAdapter;

import com.obrorix.services.UI.Search.SearchActivity;

/**
 * The wishlist/cart listener of the converted medicines on the search screen; it keeps the screen
 * so its cart badge can be refreshed.
 */
public class SearchResultHandler implements TransactionAdapter.WishlistListener {
    public final SearchActivity activity;

    public SearchResultHandler(SearchActivity activity) {
        this.activity = activity;
    }
}
