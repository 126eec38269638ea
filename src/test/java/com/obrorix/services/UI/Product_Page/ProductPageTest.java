/*
 * Robolectric tests of the product page activity, which open opens with the drug code in the
 * "Drug_Code" extra. Tests that need a stored product call loadCatalogue first, so the page can
 * read that product from local storage instead of the server. Each test checks the page's text
 * views, or the cart, wishlist or bundle list read back from preferences after a click.
 */
package com.obrorix.services.UI.Product_Page;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.AppTest;
import com.obrorix.services.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.cart.adapter.CartItem2;
import app.location.ItemCache;
import app.order.invoice.OrderDetails;

public class ProductPageTest extends AppTest {
    private product_page open(String code) {
        Intent intent = new Intent(app, product_page.class).putExtra("Drug_Code", code);
        // setup() takes the activity through create, start and resume, so its views exist and are
        // bound before the test reads them.
        return Robolectric.buildActivity(product_page.class, intent).setup().get();
    }

    private void loadCatalogue() throws Exception {
        // The test does not count on this call having finished; the wait below polls until code
        // 1001 is in the "stored_items" preferences.
        new ItemCache(app).refreshIfStale(null);
        waitFor(() -> app.getSharedPreferences("stored_items", Context.MODE_PRIVATE).contains("1001"));
    }

    private String text(product_page page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void storedProductShowsItsDetailsAndInStockGoesToTheCart() throws Exception {
        loadCatalogue();
        product_page page = open("1001");
        // Each field is formatted from the stored product: the price with a "Rs. " prefix, and the
        // pack as strips of a tablet count.
        assertEquals("Paracetamol Tablets Ip 500mg", text(page, R.id.product_comp));
        assertEquals("Rs. 9.0", text(page, R.id.product_rate));
        assertEquals("strip(s) of 10.0 tablets", text(page, R.id.product_packet));
        Button add = page.findViewById(R.id.product_add);
        // The click waits until the button is visible, so it acts on the page's settled state and
        // not on its first layout.
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        // The cart is read back from storage, not from the page, so this proves the click saved
        // item 1001 as the first entry.
        ArrayList<CartItem2> cart = (ArrayList<CartItem2>) stored("internal_cart", "Cart");
        assertEquals(Integer.valueOf(1001), cart.get(0).id);
    }

    @Test
    public void withoutANetworkAStoredProductCanStillBeSaved() throws Exception {
        loadCatalogue();
        // The catalogue was loaded before going offline, so only opening the page and the wishlist
        // click run without a network.
        offline(() -> {
            product_page page = open("1001");
            // The test waits for a click listener, not for visibility, which shows the icon gets
            // wired even though no network reply arrives.
            waitFor(() -> page.wishlistIcon.hasOnClickListeners());
            page.wishlistIcon.performClick();
            assertEquals(1, ((ArrayList<?>) stored("wishlist", "Cart")).size());
        });
    }

    @Test
    public void productNotStoredIsFetchedFromTheServer() throws Exception {
        // Without loadCatalogue, code 1019 is not stored and the page must fill its fields from
        // the server; the drug code label turning non-empty marks that reply arriving.
        product_page page = open("1019");
        waitFor(() -> text(page, R.id.product_drug_code).length() > 0);
        assertEquals("Drug Code: 1019", text(page, R.id.product_drug_code));
        assertEquals("Metformin 500mg", text(page, R.id.product_comp));
        assertEquals("Rs. 6.0", text(page, R.id.product_rate));   // a strip of 10 at Rs 0.6
    }

    @Test
    public void outOfStockProductOffersASubstituteForTheCart() throws Exception {
        loadCatalogue();
        product_page page = open("1012");
        Button add = page.findViewById(R.id.product_add);
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        // For code 1012 the same button offers substitutes instead of adding to the cart.
        assertEquals("Get Substitute", add.getText().toString());
        add.performClick();
        RecyclerView substitutes = page.findViewById(R.id.substitutes_recycler);
        waitFor(() -> substitutes.getAdapter() != null);
        row(substitutes, 0).findViewById(R.id.trans_add).performClick();
        // Choosing a substitute stores a bundle under "Cart_Trans", not an item under "Cart". Its
        // id carries the replaced code 1012, it has two components, and the first is code 1011.
        ArrayList<OrderDetails> bundles = (ArrayList<OrderDetails>) stored("internal_cart", "Cart_Trans");
        assertEquals("JAM_1012", bundles.get(0).id);
        assertEquals(2, bundles.get(0).items.size());
        assertEquals("1011", bundles.get(0).items.get(0).drugCode);
    }
}
