/*
 * Opens the product page for the cart row at the stored position, passing its drug code under the
 * "Drug_Code" key.
 */
package app.cart.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrorix.services.UI.Product_Page.product_page;

public class ProductPageClickListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, product_page.class);
        Bundle bundle = new Bundle();
        bundle.putString("Drug_Code", adapter.cartItems.get(position).drugCode);
        i.putExtras(bundle);
        // Starts from the adapter's context; a context that is not an Activity would need
        // FLAG_ACTIVITY_NEW_TASK.
        adapter.context.startActivity(i);
    }

    public ProductPageClickListener(CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
