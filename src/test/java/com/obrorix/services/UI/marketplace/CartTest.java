package com.obrorix.services.UI.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.AppTest;
import com.obrorix.services.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.cart.adapter.CartItem2;
import app.location.CartManager;
import app.location.ItemCache;

public class CartTest extends AppTest {
    static final String PHONE = "+919811112222";

    /** The catalogue, a signed-in user, and these products in the stored cart. */
    cart open(int... codes) throws Exception {
        new ItemCache(app).refreshIfStale(null);
        waitFor(() -> app.getSharedPreferences("stored_items", Context.MODE_PRIVATE).contains("1001"));
        CartManager manager = new CartManager(app, null, null);
        for (int code : codes) {
            manager.addItemToCart((CartItem2) stored("stored_items", String.valueOf(code)));
        }
        signIn(PHONE);
        cart screen = Robolectric.buildActivity(cart.class).setup().get();
        waitFor(() -> !screen.itemQuantities.isEmpty());
        return screen;
    }

    @Test
    public void storedCartShownWithStockQuantityChangedAndItemRemoved() throws Exception {
        cart screen = open(1001, 1014);
        RecyclerView rows = screen.findViewById(R.id.cart_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Items: \u20b9 21.0\nDelivery: \u20b9 50.0\nTotal: \u20b9 71.0",
                ((TextView) screen.findViewById(R.id.cart_total)).getText().toString());
        row(rows, 0).findViewById(R.id.cart_posbut).performClick();
        assertEquals(Integer.valueOf(2), ((ArrayList<CartItem2>) stored("internal_cart", "Cart")).get(0).quantity);
        assertEquals(80.0, screen.grandTotal, 0);
        row(rows, 1).findViewById(R.id.cart_remove).performClick();
        assertEquals(1, ((ArrayList<CartItem2>) stored("internal_cart", "Cart")).size());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void notifyMeForAnOutOfStockItemAndAgainAnswersItExists() throws Exception {
        cart screen = open(1012);
        RecyclerView rows = screen.findViewById(R.id.cart_recycler);
        row(rows, 0).findViewById(R.id.notify).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Created Reminder."));
        assertTrue(server.reminders.contains(PHONE + "|1012"));

        cart again = open(1012);
        RecyclerView rows2 = again.findViewById(R.id.cart_recycler);
        row(rows2, 0).findViewById(R.id.notify).performClick();
        waitFor(() -> rows2.getAdapter().getItemCount() == 0);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("You Already Have A Reminder in Place. Don't Worry We Didn't Forget."));
    }

    @Test
    public void substituteOfAnOutOfStockItemJoinsTheCart() throws Exception {
        cart screen = open(1012);
        RecyclerView rows = screen.findViewById(R.id.cart_recycler);
        row(rows, 0).findViewById(R.id.substitutes).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.recycler), 0).findViewById(R.id.trans_add).performClick();
        waitFor(() -> screen.cartItems.size() == 2 && !screen.itemQuantities.isEmpty());
        assertEquals("JAM_1012", screen.cartItems.get(1).details.id);
        assertEquals("1011", screen.cartItems.get(1).details.items.get(0).drugCode);
    }

    @Test
    public void previousPrescriptionAttached() throws Exception {
        java.io.File old = com.google.firebase.storage.FirebaseStorage.getInstance()
                .getReference("images/users/" + PHONE + "/old.jpg").getFile();
        old.getParentFile().mkdirs();
        java.nio.file.Files.write(old.toPath(), new byte[]{1, 2, 3});
        cart screen = open(1005);
        screen.findViewById(R.id.cart_prescription).performClick();
        screen.dialog.findViewById(R.id.previous_pres).performClick();
        RecyclerView old_pres = screen.dialog.findViewById(R.id.old_pres);
        waitFor(() -> old_pres.getAdapter() != null);
        row(old_pres, 0).findViewById(R.id.main_a_image).performClick();
        assertEquals("1 prescription(s) attached", ((TextView) screen.findViewById(R.id.cart_prescription_count)).getText().toString());
        assertEquals("Already_Existing", screen.imagePaths.get(0));
    }

    private void fillAddress(android.app.Dialog dialog, String pin) {
        int[] ids = {R.id.postal_address_name, R.id.postal_address_building, R.id.postal_address_locality,
                R.id.postal_address_town, R.id.postal_address_state, R.id.postal_address_phone, R.id.postal_address_pin_code};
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
        dialog.findViewById(R.id.save_address).performClick();
        assertEquals("Please Fill Mandatory Fields", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        fillAddress(dialog, "171001");
        dialog.findViewById(R.id.save_address).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Asha Rao ; 12 Mall Road ; The Ridge ;  ; Shimla ; 171001 ; Himachal Pradesh", screen.address);
        assertTrue(((TextView) screen.findViewById(R.id.cart_address)).getText().toString().contains("asha@example.com"));
        assertEquals(screen.address, readAddress().get("e_address"));
    }

    java.util.HashMap<String, Object> readAddress() throws Exception {
        final Object[] value = new Object[1];
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("Users/" + PHONE + "/Address")
                .addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    }
                });
        waitFor(() -> value[0] != null);
        return (java.util.HashMap<String, Object>) value[0];
    }
}
