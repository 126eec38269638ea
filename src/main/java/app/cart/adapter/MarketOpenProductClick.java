/*
 * Opens product_page for a marketplace product. The id is turned into a string by concatenating it
 * with "" and is sent as "Drug_Code", the same key the cart rows use.
 */
package app.cart.adapter;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.Product_Page.product_page;

public class MarketOpenProductClick implements View.OnClickListener {
    public final MarketProductAdapter adapter;
    public final int position;

    public MarketOpenProductClick(final MarketProductAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent thougth = new Intent(adapter.context, product_page.class);
        thougth.putExtra("Drug_Code", adapter.items.get(position).id + "");
        adapter.context.startActivity(thougth);
    }
}
