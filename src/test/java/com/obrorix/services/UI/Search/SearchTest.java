/*
 * Robolectric tests of the search screen, whose open waits until ItemCache has written "items"
 * into the marketplace preferences, so local search has data. Text goes straight into the
 * toolbar's search field. Results are judged by the tab labels, whose bracketed count tracks the
 * matches, and by the rows of the shared recycler. The first tab matches stored medicines locally.
 * The second tab sends branded queries to the server, and its rows lead either to a generic bundle
 * for the cart or to a compare page.
 */
package com.obrorix.services.UI.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obrorix.services.AppTest;
import com.obrorix.services.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.cart.adapter.CartItem2;
import app.search.ui.DrugGridAdapter;
import app.location.ItemCache;
import app.order.invoice.OrderDetails;

public class SearchTest extends AppTest {
    private SearchActivity open() throws Exception {
        // The wait below, not this call, makes sure the catalogue is stored before the activity is
        // built; otherwise local search would have nothing to match.
        new ItemCache(app).refreshIfStale(null);
        waitFor(() -> app.getSharedPreferences("stored_items_marketplace", Context.MODE_PRIVATE).contains("items"));
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /**
     * Setting the field's text is enough to run a search, as the tab counts checked right after
     * each call show.
     */
    private void type(SearchActivity screen, String text) {
        ((EditText) screen.toolbar.findViewById(R.id.search_bar)).setText(text);
    }

    private String tab(SearchActivity screen, int index) {
        return ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(index).getText().toString();
    }

    @Test
    public void typingANameOrCodeListsStoredMedicinesAndCardsFillTheCart() throws Exception {
        SearchActivity screen = open();
        // A code, a number matching no code and a name are tried in turn: "1009" gives one match,
        // "12.5" none and "Paracetamol" two.
        type(screen, "1009");
        assertEquals("Jan Aushadhi (1)", tab(screen, 0));
        type(screen, "12.5");
        assertEquals("Jan Aushadhi (0)", tab(screen, 0));
        type(screen, "Paracetamol");
        assertEquals("Jan Aushadhi (2)", tab(screen, 0));
        View card = row(screen.findViewById(R.id.recycler), 0);
        // The purchase button turns the card into a quantity control, and two presses of add leave
        // one cart entry with quantity 2, not two entries.
        card.findViewById(R.id.grid_item_purchase_button).performClick();
        card.findViewById(R.id.add).performClick();
        card.findViewById(R.id.add).performClick();
        ArrayList<CartItem2> cart = (ArrayList<CartItem2>) stored("internal_cart", "Cart");
        assertEquals(1, cart.size());
        assertEquals(Integer.valueOf(2), cart.get(0).quantity);
        // the first card's view reused for the second, which has no price
        RecyclerView cards = screen.findViewById(R.id.recycler);
        // The second card is bought too, then its price is set to null in the adapter's data, so
        // the rebind below meets a missing value.
        row(cards, 1).findViewById(R.id.grid_item_purchase_button).performClick();
        DrugGridAdapter adapter = (DrugGridAdapter) cards.getAdapter();
        adapter.items.get(1).mrp = null;
        // A new holder bound to position 0 and then 1 repeats what recycling does. The price text
        // must be cleared, not left over from the first card, and the first item's stored quantity
        // must stay 2.
        DrugGridAdapter.ItemViewHolder reused = (DrugGridAdapter.ItemViewHolder) adapter.createViewHolder(cards, 0);
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        assertEquals("", reused.priceView.getText().toString());
        assertEquals(Integer.valueOf(2), ((ArrayList<CartItem2>) stored("internal_cart", "Cart")).get(0).quantity);
    }

    @Test
    public void aBrandedSearchWithoutANetworkStopsLoading() throws Exception {
        SearchActivity screen = open();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // The tab is switched before going offline, so only the typed branded query meets the
        // missing network; the test passes once the progress bar is hidden.
        offline(() -> {
            type(screen, "Crocin");
            waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        });
    }

    @Test
    public void brandedNameConvertsToItsGenericForTheCart() throws Exception {
        SearchActivity screen = open();
        // Here the query is typed before the branded tab is chosen, so selecting the tab must
        // itself start the branded search.
        type(screen, "Crocin");
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView brands = screen.findViewById(R.id.recycler);
        // Waiting for exactly two rows shows the branded reply has been applied, not just the
        // adapter left from the local search.
        waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getItemCount() == 2);
        assertEquals("Branded (2)", tab(screen, 1));
        View first = row(brands, 0);
        String name = ((TextView) first.findViewById(R.id.name)).getText().toString();
        // Convert lists generics in the "conv" recycler. Adding the first stores a one-component
        // bundle whose id, passed through TextFormatter.formatName, equals the brand name on the
        // row.
        first.findViewById(R.id.convert).performClick();
        RecyclerView converted = screen.findViewById(R.id.conv);
        waitFor(() -> converted.getAdapter() != null);
        row(converted, 0).findViewById(R.id.trans_add).performClick();
        ArrayList<OrderDetails> bundles = (ArrayList<OrderDetails>) stored("internal_cart", "Cart_Trans");
        assertEquals(name, new app.location.TextFormatter().formatName(bundles.get(0).id));
        assertEquals(1, bundles.get(0).items.size());
    }

    @Test
    public void brandNameOpensTheComparePage() throws Exception {
        SearchActivity screen = open();
        type(screen, "Amlokind");
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView brands = screen.findViewById(R.id.recycler);
        // Waiting on the adapter's type tells the brand list apart from the DrugGridAdapter that
        // local search put in the same recycler.
        waitFor(() -> brands.getAdapter() instanceof app.search.ui.BrandAdapter);
        // Tapping the name instead of convert starts CompareActivity, with a details url that ends
        // in the brand as typed.
        row(brands, 0).findViewById(R.id.name).performClick();
        Intent compare = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CompareActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals("https://medicine-api.example/api/medicine/details/Amlokind", compare.getStringExtra("url"));
    }

    @Test
    public void aOneLetterBrandedQuerySendsNothing() throws Exception {
        SearchActivity screen = open();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // A one-letter branded query only raises the toast; request stays null, so no call was
        // built.
        type(screen, "c");
        assertEquals("You must enter more than 2 characters to search.", ShadowToast.getTextOfLatestToast());
        assertNull(screen.request);
    }
}
