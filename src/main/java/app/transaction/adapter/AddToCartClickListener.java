/*
 * Adds one row's drug to the cart when its add button is tapped: the row's CartItem2 is handed to
 * CartManager for merging, the button is hidden and the adapter's action listener, if set, is
 * notified.
 */
package app.transaction.adapter;

import android.view.View;

import app.location.CartManager;
import app.cart.adapter.CartItem2;

import java.util.ArrayList;

public class AddToCartClickListener implements View.OnClickListener {

    public final TransactionAdapter adapter;
    public final int position;
    public final TransactionAdapter.BaseViewHolder holder;

    public AddToCartClickListener(TransactionAdapter adapter, int position, TransactionAdapter.BaseViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // CartManager takes lists, so the single item is wrapped; only the cart list is passed,
        // with null in the third slot.
        ArrayList<CartItem2> arrayList = new ArrayList<>();
        arrayList.add(adapter.items.get(position).drug);
        CartManager cartManager = new CartManager(adapter.context,arrayList,null);
        cartManager.mergeCartItems();
        holder.addButton.setVisibility(View.GONE);

        if(adapter.actionListener != null){
            adapter.actionListener.onAction();
        }
    }
}
