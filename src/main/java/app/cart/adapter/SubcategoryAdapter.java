/*
 * Shows a list of Category entries, each row inflated from faq_primary_adapter with its icon
 * loaded by Glide and its title set. Each row's layout gets a MarketplaceOpenListener holding this
 * adapter and the row index, so a click can read context, items and the parent index through the
 * adapter.
 */
package app.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import app.location.Category;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

/**
 * Grid of subcategories for one category. The position field is the parent category's index, not a
 * row index.
 */
public class SubcategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Category> items;
    public int position;

    /**
     * The Integer is unboxed on assignment, so null throws NullPointerException.
     */
    public SubcategoryAdapter(Context c, ArrayList<Category> arrayList, Integer position) {
        context = c;
        items = arrayList;
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.faq_primary_adapter, parent, false);
        return new SubcategoryViewHolder(v);
    }

    /**
     * The bind index is captured in the listener and the annotation silences lint's warning about
     * that, so a row must be rebound whenever its index changes.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        SubcategoryViewHolder holder = (SubcategoryViewHolder) h;
        Glide.with(context).load(items.get(position).icon).into(holder.image);
        holder.name.setText(items.get(position).title);
        // Here position is the parameter, the row index; it shadows the field, which stays
        // reachable as the adapter's position.
        holder.layout.setOnClickListener(new MarketplaceOpenListener(SubcategoryAdapter.this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SubcategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public LinearLayout layout;

        public TextView name;

        public SubcategoryViewHolder(View v) {
            super(v);
            // The inflated layout must have views with ids image, name and layout, or binding
            // fails with a NullPointerException.
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
            layout = v.findViewById(R.id.layout);
        }
    }
}
