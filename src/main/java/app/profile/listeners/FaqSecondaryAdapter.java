/*
 * A recycler adapter for the questions of one FAQ group. Binding sets only the title.
 * ExpandToggleListener fills in and animates the answer when the row's layout is tapped, using the
 * holder's expanded flag as the row's open state.
 */
package app.profile.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import java.util.ArrayList;

public class FaqSecondaryAdapter extends RecyclerView.Adapter<FaqSecondaryAdapter.SecondaryViewHolder> {
    public ArrayList<FaqItem> items;
    public Context context;

    @Override
    public void onBindViewHolder(SecondaryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.titleView.setText(items.get(position).title);
        // The listener receives the holder itself, so the open state and content view it toggles
        // belong to this row's view.
        holder.layout.setOnClickListener(new ExpandToggleListener(this, holder, position));
    }

    @Override
    public SecondaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.faq_secondary_adapter, parent, false);
        SecondaryViewHolder holder = new SecondaryViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // items must be non-null.
        return items.size();
    }

    public class SecondaryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        /**
         * Starts false in the constructor and belongs to the holder rather than to the item, so it
         * follows the recycled view.
         */
        public Boolean expanded;
        public ConstraintLayout layout;
        public SecondaryViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            expanded = false;
            ImageView iconView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
        }
    }

    public FaqSecondaryAdapter(Context context, ArrayList<FaqItem> items) {
        this.context = context;
        this.items = items;
    }
}
