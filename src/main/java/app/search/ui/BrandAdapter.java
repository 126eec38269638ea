/*
 * Shows a list of brand search results as rows of name and composition, each with a convert
 * button. Rows are bound from items by position; tapping the name or the convert button hands off
 * to the owner through the callbacks field, and neither tap does anything while callbacks is null.
 * Each row's holder is stored as the tag of its view.
 */
package app.search.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import app.location.TextFormatter;
import app.home.sort.StringLengthComparable;

import java.util.ArrayList;

public class BrandAdapter extends RecyclerView.Adapter {

    /**
     * Read by index when binding and by the click listeners, so its size must match what the
     * adapter has been told. Each entry's key is shown as the name and its value as the
     * composition.
     */
    public ArrayList<StringLengthComparable> items;
    public Context context;
    /**
     * Set by the owner after construction and stays null until then.
     */
    public BrandAdapter.SearchCallbacks callbacks = null;

    public TextFormatter formatter = new TextFormatter();

    public BrandAdapter(Context context, ArrayList<StringLengthComparable> searchItemArrayList) {
        this.context = context;
        this.items = searchItemArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.brand_adapter_dual, parent, false);
        return new BrandViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BrandViewHolder brandViewHolder = (BrandViewHolder) holder;

        brandViewHolder.nameText.setText(formatter.formatName(items.get(position).key));
        brandViewHolder.compText.setText(formatter.formatComposition(items.get(position).value));
        // A new listener is made on each bind and carries this row's position, so the convert tap
        // acts on the item bound here.
        brandViewHolder.convertButton.setOnClickListener(new SearchItemClickListener(this, position));
        brandViewHolder.nameText.setOnClickListener(view -> {
            if (callbacks != null) {
                callbacks.openComparison(items.get(position).key, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView compText;
        public Button convertButton;

        public BrandViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            compText = itemView.findViewById(R.id.comp);
            convertButton = itemView.findViewById(R.id.convert);
            // Lets code that only has the row view get its holder back through getTag().
            itemView.setTag(this);
        }
    }

    /** Marks the row a conversion was asked for. */
    public void brandPressed(View view, String colour, BrandViewHolder holder) {
        holder.itemView.setBackgroundColor(Color.parseColor(colour));
    }

    /**
     * What the owner does when a row's medicine is converted (addBrandItem) or its name is tapped
     * to compare (openComparison).
     */
    public interface SearchCallbacks {
        void addBrandItem(String colour, View view, BrandAdapter adapter);

        void openComparison(String name, Context context);
    }
}
