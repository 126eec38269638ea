/*
 * Toggles one drug-grid item in or out of the wishlist on each tap. The holder's wishlisted flag
 * picks the branch. Removal rewrites the serialized list in the wishlist preferences without that
 * item, and adding goes through WishlistSaver. In both branches the heart icon is swapped and the
 * flag flipped.
 */
package app.search.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.obrorix.services.R;

import app.location.WishlistSaver;
import app.cart.adapter.CartItem2;

import java.io.IOException;
import java.util.ArrayList;
import com.bumptech.glide.Glide;
import common.serialization.ObjectSerializer;

public class WishlistClickListener implements View.OnClickListener {
    public final DrugGridAdapter adapter;
    public final DrugGridAdapter.ItemViewHolder holder;
    public final int position;

    public WishlistClickListener(DrugGridAdapter adapter, DrugGridAdapter.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.wishlisted) {
            // Remove this item from the stored wishlist
            Context context = adapter.context;
            Integer id = adapter.items.get(position).id;
            SharedPreferences wishlistStorage = context.getSharedPreferences("wishlist", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = wishlistStorage.edit();
            try {
                // A missing Cart entry falls back to a serialized empty list, so in that case
                // removal writes back an empty list.
                ArrayList<CartItem2> tempWishlist = (ArrayList<CartItem2>) ObjectSerializer.deserialize(wishlistStorage.getString("Cart", ObjectSerializer.serialize(new ArrayList<CartItem2>())));
                ArrayList<CartItem2> outWishlist = new ArrayList<>();
                // Every entry with a matching id is dropped, so duplicates go too, and the other
                // entries keep their order.
                for (int i = 0; i < tempWishlist.size(); i++) {
                    if (!tempWishlist.get(i).id.equals(id)) {
                        outWishlist.add(tempWishlist.get(i));
                    }
                }
                editor.putString("Cart", ObjectSerializer.serialize(outWishlist));
                // commit writes synchronously on the calling thread, here the UI thread.
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The flag and the icon change whether or not the stored list was rewritten.
            holder.wishlisted = !holder.wishlisted;
            Glide.with(adapter.context).load(R.drawable.icon_unfilled_heart).into(holder.wishlistButton);
        } else {
            ArrayList<CartItem2> temp = new ArrayList<>();
            // The item is wrapped in a one-element list for WishlistSaver.
            temp.add(adapter.items.get(position));
            new WishlistSaver(adapter.context, temp, null).addToWishlist();
            Glide.with(adapter.context).load(R.drawable.icon_filled_heart).into(holder.wishlistButton);
            holder.wishlisted = !holder.wishlisted;
        }
    }
}
