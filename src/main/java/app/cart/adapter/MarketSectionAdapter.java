/*
 * Outer vertical list of the marketplace: each row is one section of products with a title, a
 * horizontal product list and a see-more link, plus a banner on odd positions. Every bind creates
 * a new MarketProductAdapter for that section. The see-more click, handled by
 * SectionExpandListener, switches that inner list to a two-column grid.
 */
package app.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class MarketSectionAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Each inner list must be non-empty, since the row title reads its first item's category.
     */
    public ArrayList<ArrayList<CartItem2>> sections = new ArrayList();

    public MarketSectionAdapter(Context c, ArrayList<ArrayList<CartItem2>> arrayList) {
        context = c;
        sections = arrayList;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.market_adapter, parent, false);
        return new SectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every second section shows the banner
        if (position % 2 == 1) {
            ((SectionViewHolder) holder).banner.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.main_banner_ad).into(((SectionViewHolder) holder).banner);
        } else {
            ((SectionViewHolder) holder).banner.setVisibility(View.GONE);
        }
        ((SectionViewHolder) holder).title.setText(sections.get(position).get(0).category);
        // A new product adapter per bind; it casts the context to Activity, so this adapter's
        // context must be one too.
        MarketProductAdapter adapter = new MarketProductAdapter(context, sections.get(position));
        ((SectionViewHolder) holder).recycler.setAdapter(adapter);
        ((SectionViewHolder) holder).recycler.setLayoutManager(new LinearLayoutManager(context, 0, false));
        ((SectionViewHolder) holder).seeMore.setOnClickListener(new SectionExpandListener(this, (SectionViewHolder) holder));
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView seeMore;
        public TextView title;
        public RecyclerView recycler;
        public ImageView banner;

        public SectionViewHolder(View v) {
            super(v);
            seeMore = v.findViewById(R.id.see_more);
            title = v.findViewById(R.id.Title);
            recycler = v.findViewById(R.id.recycler);
            banner = v.findViewById(R.id.image);
        }
    }
}
