/*
 * Robolectric tests that walk from the category tree into marketplace_activity and through its
 * section grid, filter list and item cards. Each test that opens the marketplace first sets the
 * stored "items" entry, either through loadCatalogue or with an unreadable value. It then reads
 * back the sections, the cart and wishlist lists from stored(), the toolbar badge and the logged
 * analytics events.
 */
package com.obrorix.services.UI.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.AppTest;
import com.obrorix.services.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.cart.adapter.CartItem2;
import app.location.ItemCache;

public class MarketplaceTest extends AppTest {
    /**
     * refreshIfStale gets null, so waitFor polls until the "items" key exists instead; only then
     * may a test open the screen.
     */
    private void loadCatalogue() throws Exception {
        new ItemCache(app).refreshIfStale(null);
        waitFor(() -> app.getSharedPreferences("stored_items_marketplace", Context.MODE_PRIVATE).contains("items"));
    }

    /**
     * pos1 picks the group and pos2 its type, the same extras the category tree sends; setup()
     * runs create, start and resume before the activity is returned.
     */
    private marketplace_activity open(int group, int type) {
        Intent intent = new Intent(app, marketplace_activity.class).putExtra("pos1", group).putExtra("pos2", type);
        return Robolectric.buildActivity(marketplace_activity.class, intent).setup().get();
    }

    @Test
    public void categoryTreeOpensTheMarketplaceOfTheTappedType() {
        Category_Activity screen = Robolectric.buildActivity(Category_Activity.class).setup().get();
        // Outer row 1 is Medicines, and its nested recycler lists that group's types; tapping type
        // row 1 must send pos1 1 and pos2 1.
        View medicines = row(screen.findViewById(R.id.recycler), 1);
        assertEquals("Medicines", ((TextView) medicines.findViewById(R.id.name)).getText().toString());
        row(medicines.findViewById(R.id.recycler), 1).findViewById(R.id.layout).performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(marketplace_activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("pos1", -1));
        assertEquals(1, next.getIntExtra("pos2", -1));
    }

    @Test
    public void marketplaceGroupsTheTypesItemsAndTheFilterNarrowsThem() throws Exception {
        loadCatalogue();
        marketplace_activity screen = open(1, 0);   // Medicines > Heart
        ArrayList<String> sections = new ArrayList<>();
        // Sections are named by their first item's category, so "High Blood Pressure:2" means two
        // items under that category.
        for (ArrayList<CartItem2> section : screen.all_items) {
            sections.add(section.get(0).category + ":" + section.size());
        }
        assertTrue(sections.toString(), sections.contains("High Blood Pressure:2"));
        assertTrue(sections.toString(), sections.contains("Chest Pain:1"));
        // Filter rows follow the order of screen.categories; ticking one must cut filtered_items
        // to its single section of 2 items and the grid to 1 row.
        RecyclerView filters = screen.findViewById(R.id.filter_recycler);
        ((CheckBox) row(filters, screen.categories.indexOf("High Blood Pressure")).findViewById(R.id.filter_title)).setChecked(true);
        assertEquals(1, screen.filtered_items.size());
        assertEquals(2, screen.filtered_items.get(0).size());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.marketplace_grid)).getAdapter().getItemCount());
    }

    /**
     * Grid row 0 is the first section, and its nested recycler holds that section's cards.
     */
    private View firstCard(marketplace_activity screen) {
        View section = row(screen.findViewById(R.id.marketplace_grid), 0);
        return row(section.findViewById(R.id.recycler), 0);
    }

    @Test
    public void addingFromACardFillsTheCartTheBadgeAndAnalytics() throws Exception {
        loadCatalogue();
        marketplace_activity screen = open(1, 0);
        View card = firstCard(screen);
        card.findViewById(R.id.grid_item_purchase_button).performClick();
        card.findViewById(R.id.add).performClick();
        card.findViewById(R.id.add).performClick();
        // A purchase tap and two add taps leave one entry of quantity 2, and the badge counts
        // entries, not units.
        ArrayList<CartItem2> cart = (ArrayList<CartItem2>) stored("internal_cart", "Cart");
        assertEquals(1, cart.size());
        assertEquals(Integer.valueOf(2), cart.get(0).quantity);
        TextView badge = screen.findViewById(R.id.marketplace_toolbar).findViewById(R.id.toolbar_text);
        assertEquals("1", badge.getText().toString());

        // An item may head several sections, so this finds a section led by a different id,
        // letting the next purchase add a second entry.
        int other = 1;
        while (screen.all_items.get(other).get(0).id.equals(screen.all_items.get(0).get(0).id)) {
            other++;
        }
        View second = row(row(screen.findViewById(R.id.marketplace_grid), other).findViewById(R.id.recycler), 0);
        second.findViewById(R.id.grid_item_purchase_button).performClick();
        assertEquals("2", badge.getText().toString());
        boolean logged = false;
        // FirebaseAnalytics.logEvent in this build logs "event <name> <params>" under its class
        // name, so the event is found by prefix.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.startsWith("event add_to_cart");
        }
        assertTrue(logged);
    }

    @Test
    public void aRecycledCardChangesOnlyItsOwnQuantity() throws Exception {
        loadCatalogue();
        marketplace_activity screen = open(1, 0);
        // Finds a section with two or more cards; if there were none, the loop would end in
        // IndexOutOfBoundsException.
        int section = 0;
        while (screen.all_items.get(section).size() < 2) {
            section++;
        }
        RecyclerView cards = row(screen.findViewById(R.id.marketplace_grid), section).findViewById(R.id.recycler);
        row(cards, 0).findViewById(R.id.grid_item_purchase_button).performClick();
        row(cards, 1).findViewById(R.id.grid_item_purchase_button).performClick();
        row(cards, 0).findViewById(R.id.add).performClick();
        row(cards, 0).findViewById(R.id.add).performClick();
        // One holder bound to item 0 and then to item 1, as happens when a card is recycled, must
        // leave the first cart entry at 2.
        RecyclerView.Adapter adapter = cards.getAdapter();
        RecyclerView.ViewHolder card = adapter.createViewHolder(cards, 0);
        adapter.bindViewHolder(card, 0);
        adapter.bindViewHolder(card, 1);
        assertEquals(Integer.valueOf(2), ((ArrayList<CartItem2>) stored("internal_cart", "Cart")).get(0).quantity);
    }

    @Test
    public void unreadableStoredItemsAreTold() {
        // A value that cannot be parsed as an item list must bring up the retry toast when the
        // screen is created.
        app.getSharedPreferences("stored_items_marketplace", Context.MODE_PRIVATE).edit().putString("items", "not a list").commit();
        open(1, 0);
        assertEquals("Unable to Load Marketplace. Attempting to load Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartTogglesTheWishlist() throws Exception {
        loadCatalogue();
        marketplace_activity screen = open(1, 0);
        // Each heart tap flips whether the item is in the stored wishlist, so its size goes to 1
        // and then back to 0.
        View heart = firstCard(screen).findViewById(R.id.wishlist);
        heart.performClick();
        assertEquals(1, ((ArrayList<?>) stored("wishlist", "Cart")).size());
        heart.performClick();
        assertEquals(0, ((ArrayList<?>) stored("wishlist", "Cart")).size());
    }
}
