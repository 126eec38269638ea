/*
 * Opens product_page for the drug in a cart row, passing its id as a string under "Drug_Code" in a
 * Bundle. The drug is read from adapter.items at click time, so position must still be in range
 * then.
 */
package app.cart.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrorix.services.UI.Product_Page.product_page;

public class OpenProductClick implements View.OnClickListener {
    public final CartItemsAdapter adapter;
    public final int position;

    public OpenProductClick(final CartItemsAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        Intent thougth = new Intent(adapter.context, product_page.class);
        Bundle bundle = new Bundle();
        bundle.putString("Drug_Code", adapter.items.get(position).drug.id.toString());
        thougth.putExtras(bundle);
        this.adapter.context.startActivity(thougth);
    }
}
