/*
 * Robolectric tests of the cart screen, its adapters and callbacks, and checkout. Most tests go
 * through open, which calls fill to load the catalogue, copy the listed products from stored_items
 * into the cart through CartManager and sign in as PHONE. open then builds the activity and waits
 * for stock in itemQuantities. Checkout tests first call seed to set the referral standing, a
 * saved address and a location, then pay on delivery or online. Outcomes are read from the fake
 * server's orders, reminders and referrals, from stored preferences and from started activities.
 */
package com.obrorix.services.UI.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.AppTest;
import com.obrorix.services.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.cart.adapter.CartAdapter;
import app.cart.adapter.CartItem2;
import app.cart.adapter.CartItemsAdapter;
import app.cart.adapter.CreateOrderCallback;
import app.cart.adapter.OrderRetryCallback;
import app.cart.adapter.SubstituteFetchCallback;
import app.order.invoice.OrderDetails;
import app.order.invoice.OrderEnvelope;
import app.order.invoice.OrderLine;
import com.obrorix.services.UI.Order.Order_Tracker;
import app.location.CartManager;
import app.location.ItemCache;

public class CartTest extends AppTest {
    /**
     * fill signs in with this number, and it keys the server's orders, referrals and reminders and
     * the user's database path.
     */
    static final String PHONE = "+919811112222";

    /** The catalogue, a signed-in user, and these products in the stored cart. */
    void fill(int... codes) throws Exception {
        // Code 1001 is waited for whatever codes are asked for, so each code read below must
        // already be present in stored_items.
        new ItemCache(app).refreshIfStale(null);
        waitFor(() -> app.getSharedPreferences("stored_items", Context.MODE_PRIVATE).contains("1001"));
        CartManager manager = new CartManager(app, null, null);
        for (int code : codes) {
            manager.addItemToCart((CartItem2) stored("stored_items", String.valueOf(code)));
        }
        // Signing in after the cart is filled means the activity opened next finds both a cart and
        // a user.
        signIn(PHONE);
    }

    cart open(int... codes) throws Exception {
        fill(codes);
        cart screen = Robolectric.buildActivity(cart.class).setup().get();
        // itemQuantities fills once stock for the cart's products has arrived, so returning
        // earlier would leave the rows without stock data.
        waitFor(() -> !screen.itemQuantities.isEmpty());
        return screen;
    }

    @Test
    public void storedCartShownWithStockQuantityChangedAndItemRemoved() throws Exception {
        cart screen = open(1001, 1014);
        RecyclerView rows = screen.findViewById(R.id.cart_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        // With 1001 and 1014 at one each, the items come to 21.0, and delivery of 50.0 gives 71.0.
        assertEquals("Items: \u20b9 21.0\nDelivery: \u20b9 50.0\nTotal: \u20b9 71.0",
                ((TextView) screen.findViewById(R.id.cart_total)).getText().toString());
        // Pressing + raises the first row to 2. grandTotal becoming 80.0 means that row adds 9.0,
        // since 21 + 9 + 50 = 80.
        row(rows, 0).findViewById(R.id.cart_posbut).performClick();
        assertEquals(Integer.valueOf(2), ((ArrayList<CartItem2>) stored("internal_cart", "Cart")).get(0).quantity);
        assertEquals(80.0, screen.grandTotal, 0);
        // a number too large for the field is more than the stock of 40
        ((EditText) row(rows, 0).findViewById(R.id.cart_adapter_quantity)).setText("99999999999");
        // The refused value is not kept: the stored quantity ends at the stock cap of 40.
        assertTrue(ShadowToast.showedToast("Exceeds Available Inventory."));
        assertEquals(Integer.valueOf(40), ((ArrayList<CartItem2>) stored("internal_cart", "Cart")).get(0).quantity);
        // Removing the second row shrinks both the stored cart and the adapter, keeping the list
        // and storage in step.
        row(rows, 1).findViewById(R.id.cart_remove).performClick();
        assertEquals(1, ((ArrayList<CartItem2>) stored("internal_cart", "Cart")).size());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void notifyMeForAnOutOfStockItemAndAgainAnswersItExists() throws Exception {
        cart screen = open(1012);
        RecyclerView rows = screen.findViewById(R.id.cart_recycler);
        // Notify on the out-of-stock row drops it from the list and records PHONE and code 1012
        // together on the server.
        row(rows, 0).findViewById(R.id.notify).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Created Reminder."));
        assertTrue(server.reminders.contains(PHONE + "|1012"));

        // Opening again puts 1012 back in the cart. The server already holds that reminder, so the
        // second request gets the exists message, while the row is still removed.
        cart again = open(1012);
        RecyclerView rows2 = again.findViewById(R.id.cart_recycler);
        row(rows2, 0).findViewById(R.id.notify).performClick();
        waitFor(() -> rows2.getAdapter().getItemCount() == 0);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("You Already Have A Reminder in Place. Don't Worry We Didn't Forget."));
    }

    @Test
    public void withoutANetworkTheStoredCartIsShownWithTheReason() throws Exception {
        fill(1001);
        // The cart was stored before going offline, so the screen still lists its one row, while a
        // toast names the lost connection.
        offline(() -> {
            cart screen = Robolectric.buildActivity(cart.class).setup().get();
            RecyclerView rows = screen.findViewById(R.id.cart_recycler);
            waitFor(() -> rows.getAdapter() != null);
            assertEquals(1, rows.getAdapter().getItemCount());
            assertTrue(ShadowToast.showedToast("Check Your Internet Connection"));
        });
    }

    @Test
    public void notifyMeWithoutANetworkSaysNoReminderWasMade() throws Exception {
        cart screen = open(1012);
        RecyclerView rows = screen.findViewById(R.id.cart_recycler);
        offline(() -> {
            row(rows, 0).findViewById(R.id.notify).performClick();
            // The toast is waited for rather than asserted at once, because it comes from the
            // failed request's callback.
            waitFor(() -> ShadowToast.showedToast("Unable to Create Reminder. Please Check Internet."));
        });
        // This check runs after the offline block ends and confirms the server got no reminder.
        assertTrue(server.reminders.isEmpty());
    }

    @Test
    public void failedRepliesAreToldAndCheckoutGoesOn() throws Exception {
        cart screen = open(1012);
        // Earlier toasts are cleared so that each check below can only match a message from the
        // calls that follow.
        ShadowToast.reset();
        // a substitutes reply that cannot be read
        CartAdapter components = new CartAdapter(screen, new ArrayList<>(), 0.0, false, new HashMap<>(), PHONE, screen.progressBar);
        // The substitute callback is built directly around an empty component adapter, so its
        // reply handling can be tested without opening the dialog from a row.
        ArrayList<CartItem2> items = new ArrayList<>();
        items.add((CartItem2) stored("stored_items", "1012"));
        SubstituteFetchCallback substitutes = new SubstituteFetchCallback(components, screen, items, new RecyclerView(screen), new Dialog(screen));
        // A success reply whose data holds an empty object cannot be read as a substitute, and the
        // callback shows a generic error toast.
        onNetworkThread(() -> substitutes.onResponse(null, reply("{\"success\":true,\"data\":[{}]}")));
        assertTrue(ShadowToast.showedToast("Some Error Has Occured."));
        // an order request that fails
        onNetworkThread(() -> new CreateOrderCallback(screen, false, new Intent()).onFailure(null, new IOException("offline")));
        assertTrue(ShadowToast.showedToast("Unable to Create Order. Please Check Your Internet Connection"));
        // a payment link request that fails: the placed order's page opens
        Intent orderPage = new Intent(screen, Order_Tracker.class);
        // When the payment link request fails, the callback opens the order page it was given and
        // finishes the cart.
        onNetworkThread(() -> new OrderRetryCallback(screen, orderPage, PHONE, "1", 59).onFailure(null, new IOException("offline")));
        // assertEquals on an Intent compares identity, so this shows the callback starts the very
        // intent passed in.
        assertEquals(orderPage, Shadows.shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecycledRowShowsAndChangesOnlyItsOwnItem() throws Exception {
        cart screen = open(1001, 1014);
        // the cart's drug rows: the view of the first reused for the second
        RecyclerView list = screen.findViewById(R.id.cart_recycler);
        CartItemsAdapter rows = (CartItemsAdapter) list.getAdapter();
        // The first item's quantity is set before binding, so the test can see whether binding the
        // same holder to the second item writes into the first.
        screen.cartItems.get(0).drug.quantity = 2;
        RecyclerView.ViewHolder drugRow = rows.createViewHolder(list, 0);
        rows.bindViewHolder(drugRow, 0);
        rows.bindViewHolder(drugRow, 1);
        assertEquals(Integer.valueOf(2), screen.cartItems.get(0).drug.quantity);
        // bundle rows: the view of a Jan Aushadhi bundle reused for another order line
        ArrayList<OrderEnvelope> bundles = new ArrayList<>();
        // Only the id differs: with the "JAM_" prefix the stock summary shows the label asserted
        // below, and with a plain id it must be cleared on rebind.
        for (String id : new String[] {"JAM_1012", "2001"}) {
            OrderEnvelope bundle = new OrderEnvelope();
            bundle.details = new OrderDetails();
            bundle.details.id = id;
            bundle.details.composition = "Amlodipine 5mg";
            bundle.details.form = "Tablet/Capsule";
            bundle.details.amount = 19.0;
            bundle.details.items = new ArrayList<>();
            bundles.add(bundle);
        }
        CartItemsAdapter bundleRows = new CartItemsAdapter(screen, bundles, "0", screen.itemQuantities, PHONE, screen.progressBar);
        // View type 1 builds the bundle layout, cast to BaseCartHolder to reach stockSummary.
        CartItemsAdapter.BaseCartHolder bundleRow = (CartItemsAdapter.BaseCartHolder) bundleRows.createViewHolder(list, 1);
        bundleRows.bindViewHolder(bundleRow, 0);
        assertEquals("JAN AUSHADHI", bundleRow.stockSummary.getText().toString());
        bundleRows.bindViewHolder(bundleRow, 1);
        assertEquals("", bundleRow.stockSummary.getText().toString());
        // a bundle's component rows: an in-stock double dose's view reused for a component out of stock
        ArrayList<OrderLine> lines = new ArrayList<>();
        // Both lines are one unit of an 18.0 strip of 10 at ratio 1.5; the first is then changed
        // to ratio 2.0 and quantity 3.
        for (String code : new String[] {"1011", "1012"}) {
            OrderLine line = new OrderLine();
            line.drugCode = code;
            line.composition = "Amlodipine 5mg";
            line.price = 18.0;
            line.packetSize = 10.0;
            line.method = "Tablet/Capsule";
            line.ratio = 1.5;
            line.quantity = 1;
            lines.add(line);
        }
        lines.get(0).ratio = 2.0;
        lines.get(0).quantity = 3;
        // Stock is keyed by integer code, each with a "TI" count: 40 for 1011 and 0 for 1012,
        // which puts the second component out of stock.
        HashMap<Object, Object> stock = new HashMap<>();
        stock.put(1011, new HashMap<>(java.util.Collections.singletonMap("TI", 40)));
        stock.put(1012, new HashMap<>(java.util.Collections.singletonMap("TI", 0)));
        CartAdapter components = new CartAdapter(screen, lines, 0.0, false, stock, PHONE, screen.progressBar);
        CartAdapter.CartViewHolder component = (CartAdapter.CartViewHolder) components.createViewHolder(list, 0);
        // Ratio 2.0 shows the double dosage title. Rebinding to the out-of-stock line must hide
        // that title and show substitutes, and the first line's quantity must stay 3.
        components.bindViewHolder(component, 0);
        assertEquals("Double Dosage Required", component.titleView.getText().toString());
        components.bindViewHolder(component, 1);
        assertEquals(View.GONE, component.titleView.getVisibility());
        assertEquals(View.VISIBLE, component.substitutesView.getVisibility());
        assertEquals(Integer.valueOf(3), lines.get(0).quantity);
    }

    @Test
    public void aChangedQuantityIsReadBackByTheSameCart() throws Exception {
        // The add and the update use different objects sharing id 1001; the quantity the update
        // sets, 3, is expected back for that id.
        CartManager manager = new CartManager(app, null, null);
        CartItem2 item = new CartItem2();
        item.id = 1001;
        manager.addItemToCart(item);
        CartItem2 changed = new CartItem2();
        changed.id = 1001;
        changed.quantity = 3;
        manager.updateItemQuantity(changed);
        assertEquals(3, manager.getItemQuantity(changed));
    }

    @Test
    public void substituteOfAnOutOfStockItemJoinsTheCart() throws Exception {
        cart screen = open(1012);
        RecyclerView rows = screen.findViewById(R.id.cart_recycler);
        // Substitutes on the out-of-stock row open a dialog; adding its first choice should put a
        // bundle into the cart as the second row.
        row(rows, 0).findViewById(R.id.substitutes).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.recycler), 0).findViewById(R.id.trans_add).performClick();
        // the substitute's stock has come and its row is on the list
        waitFor(() -> screen.itemQuantities.containsKey(1011) && row(rows, 1) != null);
        // The bundle id keeps the replaced code 1012, while its first component is the substitute
        // 1011.
        assertEquals("JAM_1012", screen.cartItems.get(1).details.id);
        assertEquals("1011", screen.cartItems.get(1).details.items.get(0).drugCode);
        // its + stops at the component's stock (40)
        View component = row(row(rows, 1).findViewById(R.id.cart_adapter_compositions), 0);
        ((EditText) component.findViewById(R.id.cart_adapter_quantity)).setText("40");
        // With the field already at the stock of 40, + is refused with a toast and the field stays
        // at 40.
        component.findViewById(R.id.cart_posbut).performClick();
        assertEquals("Exceeds Available Inventory.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("40", ((EditText) component.findViewById(R.id.cart_adapter_quantity)).getText().toString());
        // so does a typed quantity
        ((EditText) component.findViewById(R.id.cart_adapter_quantity)).setText("45");
        // The typed 45 is pulled back to 40, both in the field and in the bundle's stored
        // component quantity.
        assertEquals("40", ((EditText) component.findViewById(R.id.cart_adapter_quantity)).getText().toString());
        assertEquals(Integer.valueOf(40), screen.cartItems.get(1).details.items.get(0).quantity);
    }

    @Test
    public void previousPrescriptionAttached() throws Exception {
        // A file is written where the storage reference for this user's old.jpg points, so the
        // previous-prescriptions list has one image to show.
        java.io.File old = com.google.firebase.storage.FirebaseStorage.getInstance()
                .getReference("images/users/" + PHONE + "/old.jpg").getFile();
        old.getParentFile().mkdirs();
        java.nio.file.Files.write(old.toPath(), new byte[]{1, 2, 3});
        cart screen = open(1005);
        screen.findViewById(R.id.cart_prescription).performClick();
        screen.dialog.findViewById(R.id.previous_pres).performClick();
        RecyclerView old_pres = screen.dialog.findViewById(R.id.old_pres);
        waitFor(() -> old_pres.getAdapter() != null);
        // Picking the old image counts it as attached and records the "Already_Existing" marker in
        // imagePaths.
        row(old_pres, 0).findViewById(R.id.main_a_image).performClick();
        assertEquals("1 prescription(s) attached", ((TextView) screen.findViewById(R.id.cart_prescription_count)).getText().toString());
        assertEquals("Already_Existing", screen.imagePaths.get(0));
    }

    private void fillAddress(android.app.Dialog dialog, String pin) {
        int[] ids = {R.id.postal_address_name, R.id.postal_address_building, R.id.postal_address_locality,
                R.id.postal_address_town, R.id.postal_address_state, R.id.postal_address_phone, R.id.postal_address_pin_code};
        // Values line up with ids by index, so the pin passed in lands in the pin code field, and
        // email is set after the loop.
        String[] values = {"Asha Rao", "12 Mall Road", "The Ridge", "Shimla", "Himachal Pradesh", "9811112222", pin};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        ((EditText) dialog.findViewById(R.id.postal_address_email)).setText("asha@example.com");
    }

    @Test
    public void addressSavedForTheUser() throws Exception {
        cart screen = open(1001);
        screen.findViewById(R.id.cart_change_address).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.postal_address_phone_alt)).setText("12");
        // Saving with nothing but a two-digit alternate number is refused as missing mandatory
        // fields.
        dialog.findViewById(R.id.save_address).performClick();
        assertEquals("Please Fill Mandatory Fields", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the short alternate number was not kept when the dialog opens again
        screen.findViewById(R.id.cart_change_address).performClick();
        assertEquals("", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.postal_address_phone_alt)).getText().toString());
        fillAddress(dialog, "171001");
        dialog.findViewById(R.id.save_address).performClick();
        // The saved address joins name, building, locality, an empty part, town, PIN and state
        // with " ; ". The same string is written to the user's Address in the database as
        // e_address.
        waitFor(() -> !dialog.isShowing());
        assertEquals("Asha Rao ; 12 Mall Road ; The Ridge ;  ; Shimla ; 171001 ; Himachal Pradesh", screen.address);
        assertTrue(((TextView) screen.findViewById(R.id.cart_address)).getText().toString().contains("asha@example.com"));
        assertEquals(screen.address, ((java.util.Map<?, ?>) read("Users/" + PHONE + "/Address")).get("e_address"));
    }

    /** The user's saved address (with this PIN, or none), location and referral standing. */
    private void seed(String pin, int freeDeliveries) throws Exception {
        // The referral route answers empty, and the server's record for PHONE gets the given
        // number of free deliveries.
        server.route("GET", "/api/create/referral/" + PHONE, "");
        server.referrals.get(PHONE).put("free_deliveries", freeDeliveries);
        if (pin != null) {
            // The address is only written when a PIN is given, in the same " ; " format the dialog
            // saves, so checkout finds an address without the dialog.
            com.google.firebase.database.FirebaseDatabase.getInstance().load("{\"Users\":{\"" + PHONE + "\":{\"Address\":{\"e_address\":"
                    + "\"Asha Rao ; 12 Mall Road ; The Ridge ;  ; Shimla ; " + pin + " ; Himachal Pradesh\"}}}}");
        }
        // A location is stored too; its coordinates are used as given.
        app.home.location.PinCodeEntry here = new app.home.location.PinCodeEntry();
        here.latitude = 31.1;
        here.longitude = 77.17;
        store("location", "location", here);
    }

    @Test
    public void referralFreeDeliveryUsedByOneOrder() throws Exception {
        seed("171001", 1);
        cart screen = open(1001);
        // With one free delivery, the screen opens a referral dialog on its own.
        waitFor(() -> screen.dialog != null && screen.dialog.isShowing());
        screen.dialog.findViewById(R.id.referral_apply).performClick();
        // Applying the referral waives the 50.0 delivery, leaving 9.0 for the single 1001.
        assertEquals(9.0, screen.grandTotal, 0);
        assertEquals("1", screen.referralCodeApplied);
        payOnDelivery(screen);
        waitFor(() -> screen.isFinishing());
        // The order carries the referral and the server's count drops to 0, so the next cart
        // charges 9 + 50 = 59 with no referral applied.
        assertEquals("1", server.orders.get(PHONE).get(0).getString("referral"));
        assertEquals(0, server.referrals.get(PHONE).getInt("free_deliveries"));
        cart next = open(1001);
        waitFor(() -> next.isLive);
        assertEquals(59.0, next.grandTotal, 0);
        assertEquals("", next.referralCodeApplied);
    }

    @Test
    public void checkoutAsksForAnAddressFirst() throws Exception {
        seed(null, 0);
        cart screen = open(1001);
        // With no saved address, continue opens the address dialog and no order reaches the
        // server.
        screen.continueButton.performClick();
        assertEquals(android.view.View.VISIBLE, org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.postal_address_name).getVisibility());
        assertTrue(server.orders.getOrDefault(PHONE, new ArrayList<>()).isEmpty());
    }

    /** Checkout, then the cash-on-delivery choice confirmed. */
    private void payOnDelivery(cart screen) throws Exception {
        // Waiting for an address keeps the first click from opening the address dialog instead of
        // offering payment.
        waitFor(() -> screen.isLive && screen.address != null);
        // The first click relabels the button as cash on delivery; the second asks for
        // confirmation, given through rate_button.
        screen.continueButton.performClick();
        assertEquals("Cash on Delivery", screen.continueButton.getText().toString());
        screen.continueButton.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rate_button).performClick();
    }

    @Test
    public void cashOnDeliveryOrderPlacedCartClearedOrderPageOpened() throws Exception {
        seed("171001", 0);
        cart screen = open(1001, 1014);
        payOnDelivery(screen);
        waitFor(() -> screen.isFinishing());
        org.json.JSONObject order = server.orders.get(PHONE).get(0);
        assertEquals("COD", order.getString("payment_type"));
        assertEquals(121.0, order.getDouble("total_amount"), 0);   // 21 + delivery 50 + COD 50
        // A placed order empties the stored cart.
        assertEquals(0, ((ArrayList<?>) stored("internal_cart", "Cart")).size());
        android.content.Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.obrorix.services.UI.Order.Order_Tracker.class.getName(), next.getComponent().getClassName());
        // The order page receives the server's order id as a string under OrderId.
        assertEquals(order.get("order_id").toString(), next.getStringExtra("OrderId"));
        // My Orders reads the cart's id back whole
        com.obrorix.services.UI.Order.Order_Status orders = Robolectric.buildActivity(com.obrorix.services.UI.Order.Order_Status.class).setup().get();
        waitFor(() -> orders.orderRecycler.getAdapter() != null);
        assertEquals(next.getStringExtra("OrderId"), orders.orders.get(0).orderId);
    }

    @Test
    public void cashOnDeliveryToAKashmirPinRefused() throws Exception {
        // With a J&K PIN, cash on delivery is refused with a toast and no order is created.
        seed("190001", 0);
        cart screen = open(1001);
        payOnDelivery(screen);
        assertEquals("Sorry, we currently do not offer COD facilities in J&K.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // assertNull passes only when there is no order list for PHONE or the list is empty.
        assertNull(server.orders.get(PHONE) == null || server.orders.get(PHONE).isEmpty() ? null : "order");
    }

    @Test
    public void onlinePaymentAnsweredUnpaidLeavesTheOrderUnpaid() throws Exception {
        seed("171001", 0);
        cart screen = open(1001);
        waitFor(() -> screen.isLive && screen.address != null);
        // After continue, the online choice sits on codButton, and picking UPI starts the payment
        // activity for a result.
        screen.continueButton.performClick();
        assertEquals("Online Payment", screen.codButton.getText().toString());
        screen.codButton.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.payment_upi).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(screen);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        // The payment activity is built from the launched intent, and its result is handed back
        // unchanged. The order stays Online with no paid_amount, and the user is told to pay from
        // the order page.
        com.gocashfree.cashfreesdk.CFPaymentActivity checkout = Robolectric.buildActivity(
                com.gocashfree.cashfreesdk.CFPaymentActivity.class, payment.intent).setup().get();
        org.robolectric.shadows.ShadowActivity done = org.robolectric.Shadows.shadowOf(checkout);
        shadow.receiveResult(payment.intent, done.getResultCode(), done.getResultIntent());
        org.json.JSONObject order = server.orders.get(PHONE).get(0);
        assertEquals("Online", order.getString("payment_type"));
        assertTrue(!order.has("paid_amount"));
        assertEquals("Payment not completed. You can pay from the order page.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
