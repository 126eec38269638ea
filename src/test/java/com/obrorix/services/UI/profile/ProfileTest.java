/*
 * Robolectric tests for the profile screen and the wishlist, FAQ, refer and home screens around
 * it. Most sign in as PHONE through open. Any database data the profile reads is seeded with
 * FirebaseDatabase.getInstance().load before that call. The tests then fill dialogs found with
 * ShadowDialog.getLatestDialog. They check what reached the database through read, the
 * SharedPreferences, the latest toast or the next started intent.
 */
package com.obrorix.services.UI.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.obrorix.services.AppTest;
import com.obrorix.services.R;
import com.obrorix.services.UI.MainScreen;
import com.obrorix.services.UI.refer_coupon.refer_activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import app.cart.adapter.CartItem2;

public class ProfileTest extends AppTest {
    /**
     * Stored numbers keep the +91 prefix. The address dialog shows this one as "9844445555", and
     * the login prompt takes it in that form.
     */
    static final String PHONE = "+919844445555";

    /**
     * Signing in comes before the activity is built, so the profile opens for this user; idle()
     * runs before any view is read.
     */
    private profile open() throws Exception {
        signIn(PHONE);
        profile screen = Robolectric.buildActivity(profile.class).setup().get();
        idle();
        return screen;
    }

    @Test
    public void twoSavedItemsRemovedInTurn() throws Exception {
        // Two wishlist items that differ only in id, 1001 and 1002, so the stored list shows which
        // one a tap removed.
        ArrayList<CartItem2> saved = new ArrayList<>();
        for (int id = 1001; id <= 1002; id++) {
            CartItem2 item = new CartItem2();
            item.id = id;
            item.name = "Paracetamol 500mg";
            item.brand = "Tablet/Capsule";
            item.mrp = 9d;
            item.price = 10d;
            saved.add(item);
        }
        store("wishlist", "Cart", saved);
        wishlist_activity screen = Robolectric.buildActivity(wishlist_activity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler);
        // Tapping the heart on row 0 removes 1001 from both the adapter and the stored list. That
        // leaves 1002 at row 0 for the second tap, which empties both.
        row(rows, 0).findViewById(R.id.wishlist).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(1002, (int) ((CartItem2) ((ArrayList<?>) stored("wishlist", "Cart")).get(0)).id);
        row(rows, 0).findViewById(R.id.wishlist).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(((ArrayList<?>) stored("wishlist", "Cart")).isEmpty());
    }

    @Test
    public void profileEditSavedAndABadEmailLeftOut() throws Exception {
        // Seeds this user's address with a name and an email, so the profile shows "Asha" before
        // any edit.
        FirebaseDatabase.getInstance().load("{'Users': {'" + PHONE + "': {'Address': {'Name': 'Asha', 'email': 'asha@example.com'}}}}");
        profile screen = open();
        assertEquals("Asha", screen.nameView.getText().toString());
        screen.editIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("9844445555", ((TextView) dialog.findViewById(R.id.postal_address_phone)).getText().toString());
        ((EditText) dialog.findViewById(R.id.postal_address_name)).setText("Asha Rao");
        ((EditText) dialog.findViewById(R.id.postal_address_email)).setText("asha.example.com");
        ((EditText) dialog.findViewById(R.id.postal_address_pin_code)).setText("171001");
        // Saving with "asha.example.com", which has no "@", updates the name and pincode but
        // leaves the stored email as seeded. The pin code field is stored under the key "pincode".
        dialog.findViewById(R.id.save_address).performClick();
        waitFor(() -> !dialog.isShowing());
        Map<?, ?> address = (Map<?, ?>) read("Users/" + PHONE + "/Address");
        assertEquals("Asha Rao", address.get("Name"));
        assertEquals("171001", address.get("pincode"));
        assertEquals("asha@example.com", address.get("email"));
    }

    @Test
    public void firstAddressSaved() throws Exception {
        profile screen = open();
        screen.addressView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("9844445555", ((TextView) dialog.findViewById(R.id.postal_address_phone)).getText().toString());
        int[] ids = {R.id.postal_address_name, R.id.postal_address_building, R.id.postal_address_locality,
                R.id.postal_address_town, R.id.postal_address_state, R.id.postal_address_email};
        String[] values = {"Asha Rao", "12 Mall Road", "The Ridge", "Shimla", "Himachal Pradesh", "asha@example.com"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        // Every field but the pin code is filled, and saving gives the mandatory-fields toast. The
        // pin code is therefore required, and the same dialog is reused for the retry.
        dialog.findViewById(R.id.save_address).performClick();
        assertEquals("Please Fill Mandatory Fields", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.postal_address_pin_code)).setText("171001");
        dialog.findViewById(R.id.save_address).performClick();
        waitFor(() -> !dialog.isShowing());
        Map<?, ?> address = (Map<?, ?>) read("Users/" + PHONE + "/Address");
        // e_address joins name, building, locality, a part the test leaves empty, town, pincode
        // and state with " ; ". That empty part gives " ;  ; " after "The Ridge".
        assertEquals("Asha Rao ; 12 Mall Road ; The Ridge ;  ; Shimla ; 171001 ; Himachal Pradesh", address.get("e_address"));
        assertEquals("asha@example.com", address.get("email"));
        // The name view updates from the saved address without the screen being reopened.
        assertEquals("Asha Rao", screen.nameView.getText().toString());
    }

    @Test
    public void bottomNavigationOpensTheProfileWhereTheUserLogsOutAndIn() throws Exception {
        // The installed version code is written under "version"/"Version" before MainScreen
        // starts, so the stored and installed codes match. getLongVersionCode needs API 28 or
        // later, and its result is narrowed to int.
        int version = (int) app.getPackageManager().getPackageInfo("com.obrorix.services", 0).getLongVersionCode();
        app.getSharedPreferences("version", Context.MODE_PRIVATE).edit().putInt("Version", version).commit();
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_profile);
        // Choosing the profile tab must start the profile activity. That intent is only recorded,
        // so the test builds the profile itself through open.
        assertEquals(profile.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        profile screen = open();
        assertEquals(PHONE, screen.phoneView.getText().toString());
        // Logging out clears FirebaseAuth's current user and turns the button into "Log In";
        // tapping it again opens the phone prompt.
        screen.logButton.performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Log In", screen.logButton.getText().toString());
        screen.logButton.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.phone_email_pinput)).setText("9844445555");
        // The number is typed without +91, yet the phone view later shows PHONE. sentCode(PHONE)
        // supplies the code issued for that number.
        prompt.findViewById(R.id.phone_email_submit_button).performClick();
        idle();
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.number_otp)).setText(sentCode(PHONE));
        otp.findViewById(R.id.otp_submit_button).performClick();
        idle();
        assertEquals(PHONE, screen.phoneView.getText().toString());
        assertEquals("Log Out", screen.logButton.getText().toString());
    }

    @Test
    public void employeeModeOnByTapsAndAStaffEmailThenOff() throws Exception {
        FirebaseDatabase.getInstance().load("{'Employees': {'staff@examplecom': {'name': 'Staff'}}}");
        profile screen = open();
        // Five taps on the profile image open the staff email dialog, and five more after a match
        // turn eemail back to "0".
        for (int i = 0; i < 5; i++) {
            screen.profileImage.performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.input_email);
        // A lone "/" and an unknown address both get the no-staff toast, and eemail keeps reading
        // "0", the default given to getString.
        email.setText("/");
        dialog.findViewById(R.id.email_submit).performClick();
        idle();
        assertEquals("No Staff Member With Such an Email", ShadowToast.getTextOfLatestToast());
        assertEquals("0", app.getSharedPreferences("partner", Context.MODE_PRIVATE).getString("eemail", "0"));
        email.setText("someone@example.com");
        dialog.findViewById(R.id.email_submit).performClick();
        idle();
        assertEquals("No Staff Member With Such an Email", ShadowToast.getTextOfLatestToast());
        email.setText("staff@example.com");
        dialog.findViewById(R.id.email_submit).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("staff@examplecom", app.getSharedPreferences("partner", Context.MODE_PRIVATE).getString("eemail", "0"));
        for (int i = 0; i < 5; i++) {
            screen.profileImage.performClick();
        }
        assertEquals("0", app.getSharedPreferences("partner", Context.MODE_PRIVATE).getString("eemail", "0"));
    }

    @Test
    public void birthDatePickerOpensOnTheStoredMonth() throws Exception {
        profile screen = open();
        screen.editIcon.performClick();
        TextView dob = ShadowDialog.getLatestDialog().findViewById(R.id.postal_address_dob);
        dob.performClick();
        // With no stored birth date, the picker opens on month 0, January.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, picker.getDatePicker().getMonth());
        // Months are zero-based in the callback, so (1990, 2, 15) shows as "15/3/1990",
        // day/month/year with the month plus 1. Reopening the picker starts on month 2, the date
        // just set.
        Shadows.shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 1990, 2, 15);
        assertEquals("15/3/1990", dob.getText().toString());
        dob.performClick();
        assertEquals(2, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMonth());
    }

    @Test
    public void anInterruptedLocationRequestAsksForTheLocation() throws Exception {
        profile screen = open();
        // Android delivers empty permission and result arrays when a permission request is
        // interrupted; request code 123 must then bring the please_set_location toast.
        screen.onRequestPermissionsResult(123, new String[0], new int[0]);
        assertEquals(app.getString(R.string.please_set_location), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportDialsTheHelpNumber() throws Exception {
        profile screen = open();
        screen.supportView.performClick();
        // The dial intent carries the contact_help string unchanged as its data Uri.
        Intent dial = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(app.getString(R.string.contact_help), dial.getData().toString());
    }

    @Test
    public void faqGroupOpensItsQuestionsAndBackReturns() throws Exception {
        faq screen = Robolectric.buildActivity(faq.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler);
        // The top level lists 11 FAQ groups; tapping group 0 switches the same adapter to that
        // group's questions and its title.
        assertEquals(11, rows.getAdapter().getItemCount());
        row(rows, 0).findViewById(R.id.layout).performClick();
        assertEquals(screen.faqGroups.get(0).children.size(), rows.getAdapter().getItemCount());
        assertEquals(screen.faqGroups.get(0).title, screen.titleView.getText().toString());
        // The first back press returns from the questions to the 11 groups without finishing; only
        // a back press at the top level finishes the activity.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(11, rows.getAdapter().getItemCount());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void referScreenShowsTheFreeDeliveries() throws Exception {
        profile screen = open();
        // The referral GET for PHONE answers with an empty body, and the server's referral record
        // for PHONE gets free_deliveries 2 before the tap starts refer_activity.
        server.route("GET", "/api/create/referral/" + PHONE, "");
        server.referrals.get(PHONE).put("free_deliveries", 2);
        screen.referralsView.performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        // The recorded intent is used to build refer_activity by hand, and waitFor polls until the
        // standing text reports the 2 deliveries.
        refer_activity refer = Robolectric.buildActivity(refer_activity.class, next).setup().get();
        TextView standing = refer.findViewById(R.id.refer_standing);
        waitFor(() -> standing.getText().toString().equals("Free deliveries earned: 2"));
    }
}
