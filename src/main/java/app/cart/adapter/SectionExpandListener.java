/*
 * Handles a see-more tap on one marketplace section: it hides the link and lays the section's
 * products out as a two-column grid, so they wrap into rows instead of scrolling sideways.
 */
package app.cart.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public class SectionExpandListener implements View.OnClickListener {
    public final MarketSectionAdapter outerAdapter;
    public final MarketSectionAdapter.SectionViewHolder holder;

    public SectionExpandListener(MarketSectionAdapter a, MarketSectionAdapter.SectionViewHolder h) {
        outerAdapter = a;
        holder = h;
    }

    @Override
    public void onClick(View v) {
        holder.seeMore.setVisibility(View.GONE);
        // The existing product adapter stays; only the layout manager is replaced.
        holder.recycler.setLayoutManager(new GridLayoutManager(outerAdapter.context, 2));
    }
}
