/*
 * Opens the product page for the drug-grid item at position, passing that item's id as the
 * Drug_Code extra.
 */
package app.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrorix.services.UI.Product_Page.product_page;

public class OpenProductClickListener implements View.OnClickListener {
    public final DrugGridAdapter owner;
    public final int position;

    public OpenProductClickListener(DrugGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, product_page.class);
        Bundle bundle = new Bundle();
        // The position was fixed when the listener was made, so the tap reads whatever item sits
        // at that index when it happens.
        bundle.putString("Drug_Code", owner.items.get(position).id.toString());
        intent.putExtras(bundle);
        owner.context.startActivity(intent);
    }
}
