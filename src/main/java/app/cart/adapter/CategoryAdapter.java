/*
 * Lists categories, each row showing a title and a nested three-column grid of that category's
 * subcategories. Every bind builds a new SubcategoryAdapter and passes it the row position, which
 * MarketplaceOpenListener later sends as the "pos1" extra when a tile is opened.
 */
package app.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import app.location.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    public ArrayList<Category> categories;
    public Context context;

    public CategoryAdapter(Context c, ArrayList<Category> arrayList) {
        context = c;
        categories = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.category_adapter_primary, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryViewHolder) holder).name.setText(categories.get(position).title);
        // A fresh inner adapter on each bind, so a recycled row never keeps the previous
        // category's subcategories or position.
        SubcategoryAdapter adapter = new SubcategoryAdapter(context, categories.get(position).subcategories,position);
        ((CategoryViewHolder) holder).recycler.setAdapter(adapter);
        ((CategoryViewHolder) holder).recycler.setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Title view and nested grid, looked up once when the row is inflated and reused across binds.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RecyclerView recycler;

        public CategoryViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            recycler = v.findViewById(R.id.recycler);
        }
    }
}
