/*
 * Opens the marketplace screen when a subcategory tile is tapped.
 */
package app.cart.adapter;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.marketplace.marketplace_activity;

public class MarketplaceOpenListener implements View.OnClickListener {
    public final SubcategoryAdapter adapter;
    public final int position;

    public MarketplaceOpenListener(SubcategoryAdapter a, int i) {
        adapter = a;
        position = i;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, marketplace_activity.class);
        // "pos1" is the category index the SubcategoryAdapter was built with, and "pos2" is the
        // tapped tile's own index.
        intent.putExtra("pos1", adapter.position);
        intent.putExtra("pos2", position);
        adapter.context.startActivity(intent);
    }
}
