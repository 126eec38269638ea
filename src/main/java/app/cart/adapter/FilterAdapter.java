/*
 * Shows one check box per title string and reports each check or uncheck to filterListener as the
 * row's current adapter position. The holder only looks up the box, and binding sets its text and
 * replaces its listener.
 */
package app.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import java.util.ArrayList;

/**
 * The marketplace's sub-category filter: one check box per title; a tap hands the row's position
 * to filterListener, which narrows the sections shown.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    public final Context context;
    public final ArrayList<String> titles;
    /**
     * While this is null, taps are ignored. It reuses the quantity callback type, so the value it
     * receives is a row position, not a quantity.
     */
    public CartItemsAdapter.QuantityListener filterListener = null;

    public FilterAdapter(Context context, ArrayList<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        // Clearing the old listener first keeps a recycled box from reporting for its previous row
        // while it is being rebound.
        holder.title.setOnCheckedChangeListener(null);
        holder.title.setText(titles.get(position));
        holder.title.setOnCheckedChangeListener((box, checked) -> {
            if (filterListener != null) {
                // The position is read at tap time rather than captured at bind, so it follows
                // inserts and removes. It can be NO_POSITION (-1) while the list is being updated.
                filterListener.onQuantityChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public final CheckBox title;

        public FilterHolder(View view) {
            super(view);
            title = view.findViewById(R.id.filter_title);
        }
    }
}
