/*
 * Reveals a cart row's drug name on compositionText and then turns that same view into a link to
 * the product page. The first run formats the trimmed name through adapter.textFormatter, colours
 * it black and swaps the view's click listener. After that, each click on compositionText opens
 * product_page for the drug at position.
 */
package app.cart.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrorix.services.R;
import com.obrorix.services.UI.Product_Page.product_page;

public class CartItemBindClick implements View.OnClickListener {
    public final CartItemsAdapter adapter;
    public final CartItemsAdapter.BaseCartHolder holder;
    public final int position;

    public CartItemBindClick(final CartItemsAdapter adapter, final CartItemsAdapter.BaseCartHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.compositionText.setText(adapter.textFormatter.format(adapter.items.get(position).drug.name.trim()));
        holder.compositionText.setTextColor(adapter.context.getResources().getColor(R.color.colorBlack));
        holder.compositionText.setOnClickListener(null);
        holder.compositionText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The drug id travels as a string under "Drug_Code", the same key that
                        // OpenProductClick and MarketOpenProductClick send to product_page.
                        Intent thougth = new Intent(adapter.context, product_page.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Drug_Code", adapter.items.get(position).drug.id.toString());
                        thougth.putExtras(bundle);
                        adapter.context.startActivity(thougth);
                    }
                }
        );
    }
}
