/*
 * Drives MainScreen against the test backend and database. It covers home panels from the server
 * and from a fresh local cache while offline, and HomeDataCallback's replies that carry no panels.
 * It also covers push-token sync and the update dialog for a signed-in user, phone sign-in with
 * right and wrong codes, the active-order card, the call-back request dialog, and the toolbar cart
 * badge. Each test goes through launch, which first marks the app as already installed.
 */
package com.obrorix.services.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.obrorix.services.AppTest;
import com.obrorix.services.R;
import com.obrorix.services.UI.Order.Order_Status;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.cart.adapter.CartItem2;
import app.location.MainScreenStore;
import app.location.HomeDataCallback;
import app.order.invoice.OrderDetails;

public class MainScreenTest extends AppTest {
    private static final String PHONE = "+919876543210";

    private MainScreen launch() throws Exception {
        // an installed app: the first-launch clean-up of stored data is behind it
        int version = (int) app.getPackageManager().getPackageInfo("com.obrorix.services", 0).getLongVersionCode();
        app.getSharedPreferences("version", Context.MODE_PRIVATE).edit().putInt("Version", version).commit();
        return Robolectric.buildActivity(MainScreen.class).setup().get();
    }

    @Test
    public void launchShowsTheHomePanelsFromTheServer() throws Exception {
        MainScreen screen = launch();
        TextView title = screen.findViewById(R.id.panel_1_title);
        // The title stays empty until the home reply arrives.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Pain Relief", title.getText().toString());
        // the first thumbnail is the one described
        assertEquals("Paracetamol Tablets Ip 500mg", ((TextView) screen.findViewById(R.id.selected_image_name)).getText().toString());
        assertEquals("Rs. 9.0", ((TextView) screen.findViewById(R.id.selected_image_price)).getText().toString());
        assertEquals("Trending", ((TextView) screen.findViewById(R.id.panel_2_title)).getText().toString());
        // a trending item added from its panel joins the cart as the catalogue holds it
        androidx.recyclerview.widget.RecyclerView trending = screen.findViewById(R.id.panel_2_recycler);
        // Waits for the catalogue item, so the add below finds it in storage.
        waitFor(() -> stored("stored_items", "1001") != null);
        row(trending, 0).findViewById(R.id.add).performClick();
        // The first trending item's id is compared with the first cart entry.
        Integer added = ((app.ui.products.ProductAddAdapter) trending.getAdapter()).items.get(0).id;
        assertEquals(added, ((CartItem2) ((ArrayList<?>) stored("internal_cart", "Cart")).get(0)).id);
        // The home reply is also cached, for later launches.
        assertNotNull(stored("stored_main_screen", "data"));
    }

    @Test
    public void homeShowsThePanelsItHasAndStopsItsSpinner() throws Exception {
        // Two panels: ids 1001 and 1002 go to "Pain Relief", and 1003 goes to "Trending".
        ArrayList<ArrayList<CartItem2>> panels = new ArrayList<>();
        panels.add(new ArrayList<>());
        panels.add(new ArrayList<>());
        for (int id = 1001; id <= 1003; id++) {
            CartItem2 item = new CartItem2();
            item.id = id;
            item.category = id < 1003 ? "Pain Relief" : "Trending";
            item.imageUrl = "Paracetamol Tablets IP 500mg";
            item.name = "Paracetamol 500mg";
            item.brand = "Tablet/Capsule";
            item.price = 10;
            item.mrp = 9.0;
            panels.get(id < 1003 ? 0 : 1).add(item);
        }
        store("stored_main_screen", "data", panels);
        // The time is in seconds and set to now, so the cached panels count as fresh and launch
        // uses them without the server.
        app.getSharedPreferences("stored_main_screen", Context.MODE_PRIVATE).edit().putLong("time", System.currentTimeMillis() / 1000).commit();
        MainScreen[] home = new MainScreen[1];
        // The backend is stopped for this block, so anything shown must come from the cache.
        offline(() -> {
            home[0] = launch();
            assertEquals("Pain Relief", ((TextView) home[0].findViewById(R.id.panel_1_title)).getText().toString());
            // a product of a panel, with no catalogue stored, joins the cart as the panel shows it
            row(home[0].findViewById(R.id.panel_2_recycler), 0).findViewById(R.id.add).performClick();
            // 1003 is the first item in the second panel, so it is the one added.
            assertEquals(Integer.valueOf(1003), ((CartItem2) ((ArrayList<?>) stored("internal_cart", "Cart")).get(0)).id);
        });
        // replies without panels: a refusal, and a category with no products
        MainScreenStore store = new MainScreenStore(home[0]);
        // A standalone spinner, so its visibility shows only what the callback did.
        ProgressBar spinner = new ProgressBar(home[0]);
        // A refusal still hides the spinner.
        new HomeDataCallback(store, spinner).onResponse(null, reply("{\"success\":false}"));
        idle();
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        // A panel whose json_info holds no products adds nothing to screenItems.
        new HomeDataCallback(store, spinner).onResponse(null, reply("{\"success\":true,\"data\":[{\"title\":\"New\",\"json_info\":{}}]}"));
        idle();
        assertTrue(store.screenItems.isEmpty());
    }

    @Test
    public void signedInLaunchSyncsThePushTokenOnceAndOffersTheUpdate() throws Exception {
        // Preloads a version record and one banner for the update dialog and banner checks below.
        FirebaseDatabase.getInstance().load("{\"Version\":{\"version_number\":1000,\"forced_update\":false},"
                + "\"Banner2\":{\"b1\":{\"drug_code\":\"1001\",\"img\":\"banners/b1.png\"}}}");
        signIn(PHONE);
        MainScreen screen = launch();
        // The backend records the lead, and its phone_number is the signed-in number.
        waitFor(() -> server.leads.size() > 0);
        // The push token is saved locally under "firebase_token" once it is synced.
        waitFor(() -> app.getSharedPreferences("version", Context.MODE_PRIVATE).contains("firebase_token"));
        assertEquals(PHONE, server.leads.get(0).getString("phone_number"));
        assertNotNull(FirebaseDatabase.getInstance().getReference("Users/" + PHONE + "/client_fcm_token").getKey());
        // Nothing is written under a literal "null" user path.
        assertNull("no token under a null phone", read("Users/null"));
        // The token in the database matches the one saved locally.
        assertEquals(app.getSharedPreferences("version", Context.MODE_PRIVATE).getString("firebase_token", ""),
                read("Users/" + PHONE + "/client_fcm_token"));
        // the newer version is offered
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.version_ok));
        // the banner joins the fallback page
        assertEquals(2, ((ViewPager2) screen.findViewById(R.id.main_banner_ad)).getAdapter().getItemCount());
    }

    @Test
    public void signInWithTheSentCodeAndAWrongCodeRefused() throws Exception {
        MainScreen screen = launch();
        screen.findViewById(R.id.upload_prescription).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.phone_email_pinput)).setText("98765");
        prompt.findViewById(R.id.phone_email_submit_button).performClick();
        assertEquals("Invalid Phone Number", ShadowToast.getTextOfLatestToast());
        ((EditText) prompt.findViewById(R.id.phone_email_pinput)).setText("9876543210");
        prompt.findViewById(R.id.phone_email_submit_button).performClick();
        idle();
        Dialog otp = ShadowDialog.getLatestDialog();
        EditText code = otp.findViewById(R.id.number_otp);
        String sent = sentCode(PHONE);
        // Picks whichever of two codes differs from the one sent, so this attempt always fails.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.otp_submit_button).performClick();
        idle();
        // showedToast checks every toast so far, since others may have followed the rejection.
        assertTrue(ShadowToast.showedToast("Incorrect OTP - Please Try Again"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // The same OTP dialog takes a second try with the right code.
        code.setText(sent);
        otp.findViewById(R.id.otp_submit_button).performClick();
        idle();
        assertEquals(PHONE, FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        assertFalse(otp.isShowing());
        // A successful sign-in sets "RememberMe" to "1" in the "partner" preferences.
        assertEquals("1", app.getSharedPreferences("partner", Context.MODE_PRIVATE).getString("RememberMe", ""));
    }

    @Test
    public void activeOrderCardOpensMyOrders() throws Exception {
        // Gives the backend's create-order route an order for this phone, with one item of drug
        // 1001.
        server.route("POST", "/api/create/order", new JSONObject().put("phone_number", PHONE).put("order_id", 42)
                .put("total_amount", 59).put("payment_type", "COD").put("items", new org.json.JSONArray()
                        .put(new JSONObject().put("drug_code", 1001).put("quantity", 1))).toString());
        signIn(PHONE);
        MainScreen screen = launch();
        View card = screen.findViewById(R.id.active_order_constraint);
        // The card is hidden until the order reply arrives.
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        // The click starts Order_Status.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Order_Status.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void callBackRequestSentWithTheChosenSlot() throws Exception {
        MainScreen screen = launch();
        screen.findViewById(R.id.inbound_sales).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button slot = dialog.findViewById(R.id.but2);
        // The chosen slot's button text later becomes time_of_call.
        slot.performClick();
        ((EditText) dialog.findViewById(R.id.reason)).setText("Refill my blood pressure medicine");
        ((EditText) dialog.findViewById(R.id.phone)).setText("98765");
        // A five-digit phone is rejected, and no request reaches the backend.
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Your phone number should be 10 digits", ShadowToast.getTextOfLatestToast());
        assertTrue(server.callRequests.isEmpty());

        ((EditText) dialog.findViewById(R.id.phone)).setText("9876543210");
        dialog.findViewById(R.id.save).performClick();
        waitFor(() -> !dialog.isShowing());
        // Requests are keyed by the phone with its "+91" prefix, although the field holds ten
        // digits.
        JSONObject request = server.callRequests.get(PHONE);
        assertEquals(slot.getText().toString(), request.getString("time_of_call"));
        assertEquals("Refill my blood pressure medicine", request.getString("reason_for_call"));
    }

    @Test
    public void toolbarBadgeCountsBothStoredCarts() throws Exception {
        // Two drugs in "Cart" and one bundle in "Cart_Trans" make the badge read 3, which is 2
        // plus 1.
        ArrayList<CartItem2> drugs = new ArrayList<>();
        drugs.add(new CartItem2());
        drugs.add(new CartItem2());
        ArrayList<OrderDetails> bundles = new ArrayList<>();
        bundles.add(new OrderDetails());
        store("internal_cart", "Cart", drugs);
        store("internal_cart", "Cart_Trans", bundles);
        MainScreen screen = launch();
        assertEquals("3", ((TextView) screen.toolbar.findViewById(R.id.toolbar_text)).getText().toString());
    }
}
