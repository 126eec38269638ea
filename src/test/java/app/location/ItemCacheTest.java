/*
 * Tests ItemCache against the test backend. A weekly refresh writes the catalogue into
 * SharedPreferences and leaves inactive products out of the marketplace list. A second refresh
 * within the week leaves the stored timestamp unchanged. DrugListCallback keeps items whose weight
 * is a decimal or null.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obrorix.services.AppTest;

import org.junit.Test;

import java.util.ArrayList;

import app.cart.adapter.CartItem2;

public class ItemCacheTest extends AppTest {
    @Test
    public void weeklyRefreshStoresTheServersCatalogue() throws Exception {
        ItemCache cache = new ItemCache(app);
        // The reply arrives on a network thread, so the next line polls the main looper until the
        // marketplace file has its "items" key.
        cache.refreshIfStale(null);
        waitFor(() -> app.getSharedPreferences("stored_items_marketplace", Context.MODE_PRIVATE).contains("items"));

        // Items are stored one per drug code, serialized through ObjectSerializer.
        CartItem2 paracetamol = (CartItem2) stored("stored_items", "1001");
        assertEquals("Paracetamol 500mg", paracetamol.name);
        // The server's "Name" field ends up in imageUrl, and "f_comp" ends up in name.
        assertEquals("Paracetamol Tablets IP 500mg", paracetamol.imageUrl);
        assertEquals(10.0, paracetamol.price, 0);
        assertEquals(9.0, paracetamol.mrp, 0);   // 0.9 a tablet, 10 a strip
        ArrayList<CartItem2> marketplace = cache.loadMarketplaceItems();
        assertTrue(marketplace.size() > 20);
        for (CartItem2 item : marketplace) {
            assertFalse("inactive products stay out of the marketplace", item.id == 1032);
        }

        // a second call within the week asks nothing
        long stamp = app.getSharedPreferences("stored_items", Context.MODE_PRIVATE).getLong("time", 0);
        // A fresh instance has no in-memory state, so the refresh decision rests only on the
        // stored "time".
        new ItemCache(app).refreshIfStale(null);
        assertNotNull(stored("stored_items", "1001"));
        // An unchanged stamp shows that no new fetch stored its reply.
        assertEquals(stamp, app.getSharedPreferences("stored_items", Context.MODE_PRIVATE).getLong("time", 0));
    }

    @Test
    public void aDecimalOrNullStockLeavesTheItemListed() throws Exception {
        ItemCache cache = new ItemCache(app);
        String item = "{'Drug_Code':%d,'f_comp':'Paracetamol 500mg','prescription':false,'Name':'Paracetamol Tablets IP 500mg',"
                + "'categories':'Pain Relief','weight':%s,'Method':'Tablet/Capsule','packet_digit':10,'packet_string':'tablets','MRP':0.9,'Active':1}";
        // The callback gets a canned reply directly, with a null Call.
        new DrugListCallback(cache, null).onResponse(null, reply(("{'success':true,'data':[" + String.format(item, 1001, "12.5") + ","
                + String.format(item, 1002, "null") + "]}").replace('\'', '"')));
        // Runs any work the callback posted to the main thread before counting.
        idle();
        assertEquals(2, cache.items.size());
    }
}
