/*
 * Toggles a marketplace product in or out of the wishlist. It uses holder.selected as the current
 * state and flips it, along with the heart icon, after each click. Removal rewrites the serialized
 * list in the "wishlist" preferences directly, while adding goes through
 * WishlistSaver.addToWishlist.
 */
package app.cart.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.location.WishlistSaver;

import com.obrorix.services.R;

import java.io.IOException;
import java.util.ArrayList;
import com.bumptech.glide.Glide;
import common.serialization.ObjectSerializer;

public class WishlistToggleClick implements View.OnClickListener {
    public final MarketProductAdapter adapter;
    public final MarketProductAdapter.ProductViewHolder holder;
    public final int position;

    public WishlistToggleClick(final MarketProductAdapter adapter, final MarketProductAdapter.ProductViewHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.selected) {
            Context c = adapter.context;
            Integer drug_code = adapter.items.get(position).id;

            SharedPreferences p = c.getSharedPreferences("wishlist", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = p.edit();
            try {
                // A missing "Cart" key falls back to a serialized empty list, so a removal before
                // anything was saved reads an empty list and writes one back.
                ArrayList<CartItem2> temp = (ArrayList<CartItem2>) ObjectSerializer.deserialize(p.getString("Cart", ObjectSerializer.serialize(new ArrayList<>())));
                ArrayList<CartItem2> append = new ArrayList<>();
                // Every entry with a matching id is dropped, duplicates included. The ids are
                // Integer and are compared with equals, so they match by value.
                for (int index = 0; index < temp.size(); index++)
                    if (!temp.get(index).id.equals(drug_code))
                        append.add(temp.get(index));

                e.putString("Cart", ObjectSerializer.serialize(append));
                e.commit();
            } catch (
                    IOException error) {
                // A failed write is only printed; the selected state and icon below still flip.
                error.printStackTrace();
            }

            holder.selected = !holder.selected;
            Glide.with(adapter.context).load(R.drawable.icon_unfilled_heart).into(holder.wishlistButton);
        } else {
            ArrayList<CartItem2> pending = new ArrayList<>();
            pending.add(adapter.items.get(position));

            // The product is passed to the saver as a one-item list.
            WishlistSaver saver = new WishlistSaver(adapter.context, pending, null);
            saver.addToWishlist();
            Glide.with(adapter.context).load(R.drawable.icon_filled_heart).into(holder.wishlistButton);
            holder.selected = !holder.selected;
        }
    }
}
