/*
 * Toggles a row's drug in the "Cart" entry of the "wishlist" preferences, reading
 * holder.wishlistEnabled as the current state. When it is enabled, the stored list is deserialized
 * and rewritten without any entry sharing the row's id. The heart is then shown unfilled and, if
 * the adapter has an item click listener, the row is dropped from that WishlistRemovalHandler's
 * list. When it is disabled, adding goes through WishlistSaver and the heart is shown filled.
 */
package app.transaction.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.obrorix.services.R;
import com.obrorix.services.UI.profile.WishlistRemovalHandler;

import app.location.WishlistSaver;
import app.cart.adapter.CartItem2;
import com.bumptech.glide.Glide;
import common.serialization.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;

public class CartWishlistClickListener implements View.OnClickListener {

    public final TransactionAdapter adapter;
    public final TransactionAdapter.BaseViewHolder holder;
    public final int position;

    public CartWishlistClickListener(TransactionAdapter adapter, TransactionAdapter.BaseViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (holder.wishlistEnabled) {

            Context mContext = adapter.context;
            Integer itemId = adapter.items.get(position).drug.id;
            ArrayList<CartItem2> cartEntries = new ArrayList<>();
            SharedPreferences sharedPreferences =
                    mContext.getSharedPreferences("wishlist",0);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            try {
                // The getString default is an empty list in serialized form, so a missing key
                // deserializes to an empty list rather than null; the cast requires that only
                // ArrayList<CartItem2> is ever stored under "Cart".
                cartEntries = (ArrayList<CartItem2>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart", ObjectSerializer.serialize(cartEntries)));

                ArrayList<CartItem2> newCart = new ArrayList<>();
                // Every entry whose id equals the row's id is dropped, so duplicates are removed
                // together.
                for (int i = 0;i<cartEntries.size();i++) {
                    if(!cartEntries.get(i).id.equals(itemId)) {
                        newCart.add(cartEntries.get(i));
                    }
                }
                editor.putString("Cart", ObjectSerializer.serialize(newCart));
                // commit writes synchronously; if serialization throws an IOException, nothing is
                // written, yet the flag and icon below still flip.
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.wishlistEnabled = !holder.wishlistEnabled;
            Glide.with(adapter.context).load(R.drawable.icon_unfilled_heart).into(holder.wishlistIcon);

            if(adapter.itemClickListener != null) {
                WishlistRemovalHandler wishlistRemovalHandler = (WishlistRemovalHandler) adapter.itemClickListener;
                // position is the index captured when this listener was built, so savedItems must
                // still be in this adapter's row order when the tap happens.
                wishlistRemovalHandler.savedItems.remove(position);
                wishlistRemovalHandler.listAdapter.notifyItemRemoved(position);
                wishlistRemovalHandler.listAdapter.notifyDataSetChanged();
            }
        } else {

            ArrayList<CartItem2> list = new ArrayList<>();
            list.add(adapter.items.get(position).drug);
            WishlistSaver wishlistSaver = new WishlistSaver(adapter.context,list,null);
            wishlistSaver.addToWishlist();

            Glide.with(adapter.context).load(R.drawable.icon_filled_heart).into(holder.wishlistIcon);
            holder.wishlistEnabled = !holder.wishlistEnabled;
        }

    }
}
