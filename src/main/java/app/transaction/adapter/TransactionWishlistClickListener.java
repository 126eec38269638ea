/*
 * Toggles a row's OrderDetails in the "Cart_Trans" entry of the "wishlist" preferences, reading
 * holder.wishlistEnabled as the current state. Removing rewrites the stored list without entries
 * whose id matches the row's, shows the unfilled heart and, if an item click listener is set,
 * drops the row from that WishlistRemovalHandler's list. Adding reads the same list, appends the
 * row unless an entry with its id is already stored, writes the list back and shows the filled
 * heart. Unlike the cart listener, this one handles the add path itself rather than through
 * WishlistSaver.
 */
package app.transaction.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.obrorix.services.R;
import com.obrorix.services.UI.profile.WishlistRemovalHandler;

import app.order.invoice.OrderDetails;
import com.bumptech.glide.Glide;
import common.serialization.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;

public class TransactionWishlistClickListener implements View.OnClickListener {

    public final TransactionAdapter adapter;
    public final TransactionAdapter.BaseViewHolder holder;
    public final int position;

    public TransactionWishlistClickListener(TransactionAdapter adapter, TransactionAdapter.BaseViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (holder.wishlistEnabled) {

            Context mContext = adapter.context;
            // Ids are Strings compared with equals, so matching is exact and case-sensitive.
            String itemId = adapter.items.get(position).details.id;
            ArrayList<OrderDetails> cartEntries = new ArrayList<>();
            SharedPreferences sharedPreferences =
                    mContext.getSharedPreferences("wishlist",0);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            try {
                // A missing key falls back to a serialized empty list, so the loop below then
                // writes back an empty list.
                cartEntries = (ArrayList<OrderDetails>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart_Trans", ObjectSerializer.serialize(cartEntries)));

                ArrayList<OrderDetails> newCart = new ArrayList<>();
                for (int i = 0;i<cartEntries.size();i++) {
                    if(!cartEntries.get(i).id.equals(itemId)) {
                        newCart.add(cartEntries.get(i));
                    }
                }
                editor.putString("Cart_Trans", ObjectSerializer.serialize(newCart));
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The flag and icon change even when reading or writing failed.
            holder.wishlistEnabled = !holder.wishlistEnabled;
            Glide.with(adapter.context).load(R.drawable.icon_unfilled_heart).into(holder.wishlistIcon);

            if(adapter.itemClickListener != null) {
                WishlistRemovalHandler wishlistRemovalHandler = (WishlistRemovalHandler) adapter.itemClickListener;
                wishlistRemovalHandler.savedItems.remove(position);
                wishlistRemovalHandler.listAdapter.notifyItemRemoved(position);
                wishlistRemovalHandler.listAdapter.notifyDataSetChanged();
            }
        } else {

            ArrayList<OrderDetails> list = new ArrayList<>();
            list.add(adapter.items.get(position).details);
            Context mContext = adapter.context;
            SharedPreferences sharedPreferences =
                    mContext.getSharedPreferences("wishlist",0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                ArrayList<OrderDetails> cartDetails = (ArrayList<OrderDetails>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart_Trans", ObjectSerializer.serialize(new ArrayList<OrderDetails>())));

                // With stored ids [a, b] and new id b: at j=0 there is no match and it is not the
                // last index, and at j=1 it matches, so "Already Saved" shows and the list is
                // unchanged. With new id c, j=1 is the last index with no match, so c is appended;
                // the break stops the loop from reaching c itself.
                if (cartDetails.size()>0) {
                    for (int i = 0;i<list.size();i++) {
                        for (int j = 0;j<cartDetails.size();j++) {
                            if(cartDetails.get(j).id.equals(list.get(i).id)) {
                                Toast.makeText(mContext,"Already Saved",Toast.LENGTH_SHORT).show();
                                break;
                            }else if(j == cartDetails.size()-1){
                                cartDetails.add(list.get(i));
                                break;
                            }
                        }
                    }
                    editor.putString("Cart_Trans", ObjectSerializer.serialize(cartDetails));
                    editor.commit();
                } else {
                    editor.putString("Cart_Trans", ObjectSerializer.serialize(list));
                    editor.commit();
                }
                // This toast follows either branch, including after "Already Saved".
                Toast.makeText(mContext, "Saved Item", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Glide.with(adapter.context).load(R.drawable.icon_filled_heart).into(holder.wishlistIcon);
            holder.wishlistEnabled = !holder.wishlistEnabled;
        }

    }
}
