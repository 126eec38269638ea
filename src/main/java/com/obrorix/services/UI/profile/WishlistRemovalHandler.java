package com.obrorix.services.UI.profile;

import java.util.ArrayList;

import app.order.invoice.OrderEnvelope;
import app.transaction.adapter.TransactionAdapter;

/**
 * The Saved Items screen's listener: an item whose heart is cleared leaves the list.
 */
public class WishlistRemovalHandler implements TransactionAdapter.ItemClickListener {
    public final ArrayList<OrderEnvelope> savedItems;
    public final TransactionAdapter listAdapter;

    public WishlistRemovalHandler(ArrayList<OrderEnvelope> savedItems, TransactionAdapter listAdapter) {
        this.savedItems = savedItems;
        this.listAdapter = listAdapter;
    }
}
