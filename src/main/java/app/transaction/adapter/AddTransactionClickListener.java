/*
 * Merges one row's order details into the stored transactions when its add button is tapped. It
 * works like the cart listener, but passes an OrderDetails list as CartManager's third argument
 * and calls mergeTransactionItems. After hiding the button it refreshes the search toolbar when a
 * wishlist listener is set, then notifies the action listener.
 */
package app.transaction.adapter;

import android.view.View;

import com.obrorix.services.UI.Search.SearchActivity;

import app.location.CartManager;
import app.order.invoice.OrderDetails;
import app.search.ui.SearchResultHandler;

import java.util.ArrayList;

public class AddTransactionClickListener implements View.OnClickListener {

    public final TransactionAdapter adapter;
    public final int position;
    public final TransactionAdapter.BaseViewHolder holder;

    public AddTransactionClickListener(TransactionAdapter adapter, int position, TransactionAdapter.BaseViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ArrayList<OrderDetails> arrayList = new ArrayList<>();
        arrayList.add(adapter.items.get(position).details);
        CartManager cartManager = new CartManager(adapter.context,null,arrayList);
        cartManager.mergeTransactionItems();
        holder.addButton.setVisibility(View.GONE);

        if(adapter.wishlistListener != null){
            // Any wishlist listener set on this adapter must be a SearchResultHandler, or this
            // cast throws ClassCastException.
            SearchResultHandler searchResultHandler = (SearchResultHandler) adapter.wishlistListener;
            SearchActivity.refreshToolbar(searchResultHandler.activity);
        }
        if(adapter.actionListener != null){
            adapter.actionListener.onAction();
        }
    }
}
