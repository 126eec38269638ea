/*
 * Starts the product_page intent that ProductListAdapter built for a row when that row's name is
 * tapped, using the adapter's context.
 */
package app.ui.products;

import android.content.Intent;
import android.view.View;

public class PlainNameClickListener implements View.OnClickListener {
    public final ProductListAdapter owner;
    public final Intent intent;

    @Override
    public void onClick(View v) {
        owner.context.startActivity(this.intent);
    }

    public PlainNameClickListener(ProductListAdapter owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }
}
