/*
 * Handles taps on the product page's add button. Once the page's first item has loaded, it merges
 * the page's items into the cart, rebinds the main toolbar, shows a confirmation toast and hides
 * the button.
 */
package product.page;

import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.Product_Page.product_page;

import app.location.CartManager;
import app.location.ToolbarBinder;

public class AddToCartClickListener implements View.OnClickListener {

    public final product_page page;
    public AddToCartClickListener(product_page page) {this.page = page;}

    @Override
    public void onClick(View v) {
        // Only the first entry is checked; before the product has loaded there is none.
        if(!page.items.isEmpty() && page.items.get(0) != null){
            new CartManager(page, page.items, null).mergeCartItems();
            new ToolbarBinder().setupMainToolbar(page.getApplicationContext(), page.toolbar);
            Toast.makeText(page, "You Have added to the Cart", Toast.LENGTH_LONG).show();
            // Hiding the button keeps the same item from being merged again from this page.
            page.addButton.setVisibility(View.GONE);
        }
    }
}
