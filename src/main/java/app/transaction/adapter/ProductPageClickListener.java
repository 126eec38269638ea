/*
 * Opens product_page for one item of a TransComponentAdapter, passing the item's drugCode in a
 * Bundle under the key "Drug_Code".
 */
package app.transaction.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrorix.services.UI.Product_Page.product_page;

public class ProductPageClickListener implements View.OnClickListener {
    public final TransComponentAdapter adapter;
    public final int position;

    public ProductPageClickListener(TransComponentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, product_page.class);
        Bundle bundle = new Bundle();
        // The item is looked up at click time, so the code comes from whatever item is at this
        // position when clicked.
        bundle.putString("Drug_Code", adapter.items.get(position).drugCode);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
