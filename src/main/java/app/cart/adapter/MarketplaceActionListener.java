/*
 * Once the ItemCache reports it has saved, this listener has the marketplace activity load its
 * content from that same cache.
 */
package app.cart.adapter;

import app.location.ItemCache;

import com.obrorix.services.UI.marketplace.marketplace_activity;

public class MarketplaceActionListener implements ItemCache.SaveListener {
    public final marketplace_activity activity;
    public final ItemCache cache;

    public MarketplaceActionListener(marketplace_activity a, ItemCache h) {
        activity = a;
        cache = h;
    }

    @Override
    public void onSaved() {
        activity.loadMarketplace(cache);
    }
}
