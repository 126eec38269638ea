/*
 * Checks the order history screen and the tracker page reached from it, against orders that
 * order() posts to the test server under one phone. open() signs that phone in and waits until the
 * list's adapter is set, because the orders arrive after the activity is set up. Every test posts
 * its orders first and then goes through open(). track() posts one order with a chosen delivery
 * method and moves it to Shipping with an AWB code. It then opens the tracker from the first row
 * and taps the shipping step, so each tracking test only checks what that tap did.
 */
package com.obrorix.services.UI.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obrorix.services.AppTest;
import com.obrorix.services.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.order.invoice.OrderRecord;

public class OrderStatusTest extends AppTest {
    static final String PHONE = "+919822223333";

    /** An order as the cart places it, placed at the given time. */
    static void order(String phone, int id, String deliveryMethod, long placed) throws Exception {
        // Routes the create-order call and then the info update whose TOP field carries the placed
        // time as a string. The list sorts by this value, so with times 1000, 3000 and 2000 the
        // newest is the second order posted.
        server.route("POST", "/api/create/order", new JSONObject().put("phone_number", phone).put("order_id", id)
                .put("total_amount", 59).put("shipping_charge", 50).put("payment_type", "COD").put("delivery_method", deliveryMethod)
                .put("items", new JSONArray().put(new JSONObject().put("drug_code", 1001).put("quantity", 1).put("MRP", 9))).toString());
        server.route("POST", "/api/update/order/info/" + phone + "/" + id, new JSONObject().put("TOP", String.valueOf(placed)).toString());
    }

    private Order_Status open() throws Exception {
        signIn(PHONE);
        Order_Status screen = Robolectric.buildActivity(Order_Status.class).setup().get();
        waitFor(() -> screen.orderRecycler.getAdapter() != null);
        return screen;
    }

    @Test
    public void ordersListedByStatusNewestFirst() throws Exception {
        order(PHONE, 101, "Delivery", 1000);
        order(PHONE, 102, "Delivery", 3000);
        order(PHONE, 103, "Delivery", 2000);
        server.advance(PHONE, "102", "Delivered", null);
        server.route("POST", "/api/active/transfer/order/" + PHONE + "/and/103/in-cancelled_order",
                new JSONObject().put("canceled_reason", "Ordered by mistake").put("cancelled_time", "2500").toString());
        // By TOP time the list reads 102 (3000), then 103 (2000), then 101 (1000), whatever state
        // each order is in.
        Order_Status screen = open();
        assertEquals(3, screen.orders.size());
        assertEquals("102", screen.orders.get(0).orderId);
        assertEquals("103", screen.orders.get(1).orderId);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Each order sits in a different state, so each tab shows exactly one row: 101 is active,
        // 102 delivered and 103 cancelled. After a tab is picked, orders holds only that tab's
        // rows, and their status is the tab name in lower case.
        for (String status : new String[]{"Active", "Past", "Cancelled"}) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (tabs.getTabAt(i).getText().toString().equals(status)) {
                    tabs.getTabAt(i).select();
                }
            }
            assertEquals(1, screen.orderRecycler.getAdapter().getItemCount());
            assertEquals(status.toLowerCase(), screen.orders.get(0).status);
        }
    }

    @Test
    public void invoiceButtonOpensTheOrdersInvoicePage() throws Exception {
        order(PHONE, 201, "Delivery", 1000);
        Order_Status screen = open();
        row(screen.orderRecycler, 0).findViewById(R.id.order_adapter_download).performClick();
        Intent page = Shadows.shadowOf(screen).getNextStartedActivity();
        // The invoice address ends in the phone and the order id joined by a slash.
        assertEquals("https://invoice.pharmacy.example/index.html?" + PHONE + "/201", page.getData().toString());
    }

    private Track_Order track(String method) throws Exception {
        order(PHONE, 301, method, 1000);
        server.advance(PHONE, "301", "Processing", null);
        server.advance(PHONE, "301", "Shipping", "AWB777");
        Order_Status screen = open();
        row(screen.orderRecycler, 0).findViewById(R.id.order_adapter_tracker).performClick();
        Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
        // Passes only when the record handed to the tracker carries an AWB code, which the
        // Shipping step set.
        assertEquals("Shipped", ((OrderRecord) intent.getSerializableExtra("order_details")).awbCode == null ? "" : "Shipped");
        Track_Order tracker = Robolectric.buildActivity(Track_Order.class, intent).setup().get();
        // Both steps were reached during this test, so their subtitles start with today's date in
        // this English pattern.
        String today = new java.text.SimpleDateFormat("EEE, MMM dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        assertTrue(tracker.step2.getSubtitle().toString().startsWith(today));
        assertTrue(tracker.step4.getSubtitle().toString().startsWith(today));
        tracker.step4.performClick();
        return tracker;
    }

    @Test
    public void trackingAShiprocketOrderOpensItsTrackingPage() throws Exception {
        Track_Order tracker = track("Shiprocket");
        // The tracking page opens only after a network round trip, as the offline retry below
        // shows, so the test waits for it.
        waitFor(() -> Shadows.shadowOf(tracker).peekNextStartedActivity() != null);
        assertEquals("https://shiprocket.co/tracking/AWB777", Shadows.shadowOf(tracker).getNextStartedActivity().getData().toString());
        offline(() -> {
            tracker.step4.performClick();
            waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("Failure: Please Contact Medora Help Line"));
        });
    }

    @Test
    public void trackingASpeedpostOrderCopiesItsAwb() throws Exception {
        Track_Order tracker = track("Speedpost");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // For this delivery method the step copies the AWB code to the clipboard as well as
        // opening a page.
        assertEquals("AWB777", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Shadows.shadowOf(tracker).getNextStartedActivity().getData().toString().contains("indiapost"));
    }
}
