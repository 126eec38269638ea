/*
 * Covers prescription upload, the prescription list and the transcription screen. Upload tests
 * choose images through pick(), then check Firebase Storage and the Prescriptions and
 * Unverified_new2 records. list() loads one unverified and one newer transcribed prescription into
 * Firebase and stores an email in the partner preferences. It then opens the list once its adapter
 * is set, and the label, transcription and share tests start from its rows. Two tests bind an
 * adapter directly to check that a reused row keeps nothing from the row bound before it.
 */
package com.obrorix.services.UI.Prescriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.obrorix.services.AppTest;
import com.obrorix.services.R;
import com.obrorix.services.UI.Order.Prescription_Upload;
import com.obrorix.services.UI.marketplace.cart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Map;

import app.cart.adapter.CartItem2;
import app.order.invoice.OrderDetails;
import app.order.invoice.OrderLine;
import app.transaction.adapter.TransComponentAdapter;

public class PrescriptionsTest extends AppTest {
    static final String PHONE = "+919811112222";

    /** Picks a gallery image: a copy of a drawable that the picked content URI's DATA column names. */
    private void pick(Prescription_Upload screen, int button, String name) throws Exception {
        File image = new File(app.getFilesDir(), name);
        // Files.copy without a replace option throws if the file already exists, so each name can
        // be picked only once per test.
        Files.copy(Paths.get("src/main/res/drawable/art_board.png"), image.toPath());
        Uri uri = Uri.parse("content://gallery/" + name);
        // moveToFirst succeeds and every column index is 0, so whatever column the screen asks
        // for, it gets the copied file's path.
        Shadows.shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return image.getPath();
            }

            @Override
            public void close() {
            }
        });
        // The button starts a pick request. The result below returns the content URI as if the
        // user had chosen it.
        screen.findViewById(button).performClick();
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void twoGalleryImagesUploadedAsAnUnverifiedPrescription() throws Exception {
        signIn(PHONE);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Prescription_Upload screen = Robolectric.buildActivity(Prescription_Upload.class).setup().get();
        screen.findViewById(R.id.main_bottom_button).performClick();
        // Submitting before any picture is chosen is refused with a toast.
        assertEquals("Please upload a parchi or wrapper", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.mid_lin, "first.jpg");
        pick(screen, R.id.gallery_2, "second.jpg");
        // Each pick button fills its own slot, so the two picks give two bitmaps.
        assertEquals(2, screen.bitmaps.size());
        screen.findViewById(R.id.main_bottom_button).performClick();
        // a second tap uploads the same two pictures again, and lists them once
        screen.findViewById(R.id.main_bottom_button).performClick();
        // The upload runs asynchronously, and the third page becomes visible only once it has
        // finished.
        waitFor(() -> screen.thirdPage.getVisibility() == android.view.View.VISIBLE);
        File folder = FirebaseStorage.getInstance().getReference("images/users/" + PHONE).getFile();
        // Both taps upload files with the same two names, so the folder still holds two.
        assertEquals(2, folder.list().length);
        Map<?, ?> entries = (Map<?, ?>) read("Prescriptions/" + PHONE);
        Map<?, ?> entry = (Map<?, ?>) entries.values().iterator().next();
        assertEquals("Unverified", entry.get("Status"));
        // The cloud paths are joined by commas in pick order, each starting with a slash.
        assertEquals("/images/users/" + PHONE + "/first.jpg,/images/users/" + PHONE + "/second.jpg", entry.get("Cloud_Path"));
        // The same paths are also written under Unverified_new2, keyed first by the prescription's
        // key and then by the phone.
        Map<?, ?> unverified = (Map<?, ?>) read("Unverified_new2/" + entries.keySet().iterator().next() + "/" + PHONE);
        assertEquals(entry.get("Cloud_Path"), unverified.get("Cloud_Path"));
    }

    @Test
    public void cameraPictureArrivesAfterTheScreenIsRecreated() throws Exception {
        signIn(PHONE);
        ActivityController<Prescription_Upload> controller = Robolectric.buildActivity(Prescription_Upload.class).setup();
        // Answering the permission request with no grants shows the permission_needed toast.
        controller.get().onRequestPermissionsResult(123, new String[0], new int[0]);
        assertEquals(app.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller.get().findViewById(R.id.top_lin).performClick();
        // photoUri is set when the camera option is tapped, and the test writes the picture into
        // that file as the camera would.
        File photo = new File(Uri.parse(controller.get().photoUri).getPath());
        Files.copy(Paths.get("src/main/res/drawable/art_board.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The activity is recreated before the result arrives. The new instance must still know
        // the photo file and load it on request code 1 with no data.
        Prescription_Upload recreated = controller.recreate().get();
        recreated.onActivityResult(1, android.app.Activity.RESULT_OK, null);
        assertEquals(1, recreated.bitmaps.size());
    }

    /** An unverified upload and a newer transcribed one with a generic order and a cart item. */
    private Prescriptions list(String employeeEmail) throws Exception {
        // The transcribed entry has a generic order keyed 2001_1 with product 1001 inside it, and
        // a JAMOrder list holding product 1002. The Users entry gives the share test's target
        // phone a push token.
        FirebaseDatabase.getInstance().load("{'Prescriptions': {'" + PHONE + "': {"
                + "'1700000000': {'Status': 'Unverified', 'Cloud_Path': 'images/users/p/a.jpg,images/users/p/b.jpg'},"
                + "'1700000100': {'Status': 'Transcribed', 'Cloud_Path': 'images/users/p/c.jpg',"
                + "  'Order': {'2001_1': {'Comp': 'Paracetamol 500mg', 'Method': 'Tablet/Capsule', 'Digit_Packet': '2', 'Packet': '10', 'Price': '12.5',"
                + "    '1001': {'Comp': 'Paracetamol 500mg', 'Method': 'Tablet/Capsule', 'Digit_Packet': '1.5', 'Packet': '10', 'Quantity': '1', 'Price': '12.5'}}},"
                + "  'JAMOrder': [{'name': '1002', 'composition': 'Cetirizine 10mg', 'prescription': 'false', 'price': '20.4', 'method': 'Tablet/Capsule', 'digit_packet': '1'}]}}},"
                + "'Users': {'+919822223333': {'client_fcm_token': 'token-2'}}}");
        // The share test passes a staff address here, and the other tests pass "0".
        app.getSharedPreferences("partner", 0).edit().putString("eemail", employeeEmail).commit();
        signIn(PHONE);
        Prescriptions screen = Robolectric.buildActivity(Prescriptions.class).setup().get();
        waitFor(() -> screen.recyclerView.getAdapter() != null);
        return screen;
    }

    @Test
    public void listShowsLabelsAndOpensTheImages() throws Exception {
        Prescriptions screen = list("0");
        // Rows run newest first: the transcribed entry reads Converted and the unverified one
        // reads In Progress.
        assertEquals("Converted", ((TextView) row(screen.recyclerView, 0).findViewById(R.id.pres_adapter_status)).getText().toString());
        TextView older = row(screen.recyclerView, 1).findViewById(R.id.pres_adapter_status);
        assertEquals("In Progress", older.getText().toString());
        row(screen.recyclerView, 1).findViewById(R.id.pres_adapter_parchi_viewer).performClick();
        ViewPager2 images = ShadowDialog.getLatestDialog().findViewById(R.id.pres_view_pager);
        // The older entry's two comma-separated paths give two pages in the image viewer.
        assertEquals(2, images.getAdapter().getItemCount());
        row(screen.recyclerView, 1).findViewById(R.id.pres_adapter_trans_viewer).performClick();
        // An entry not yet transcribed only shows a toast instead of opening a transcription.
        assertEquals("No Transcription Available Yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledMedicineRowShowsOnlyItsOwnDosageAndPack() {
        ArrayList<OrderLine> lines = new ArrayList<>();
        for (String[] value : new String[][] {{"2.0", "Tablet/Capsule"}, {"1.5", "lotion"}}) {
            OrderLine line = new OrderLine();
            line.drugCode = "1001";
            line.composition = "Paracetamol 500mg";
            line.price = 12.5;
            line.packetSize = 10.0;
            // The first line has ratio 2.0 as a tablet, and the second has ratio 1.5 as a lotion.
            line.ratio = Double.parseDouble(value[0]);
            line.method = value[1];
            lines.add(line);
        }
        // One holder is bound to both lines in turn, as recycling would do.
        TransComponentAdapter adapter = new TransComponentAdapter(app, lines, 1.0);
        TransComponentAdapter.ComponentViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(holder, 0);
        // A ratio of 2.0 on a tablet reads Double Dosage.
        assertEquals("Double Dosage", holder.subtitleView.getText().toString());
        adapter.bindViewHolder(holder, 1);
        // The lotion line hides the subtitle and clears the pack text, so nothing from the first
        // binding is left.
        assertEquals(View.GONE, holder.subtitleView.getVisibility());
        assertEquals("", holder.packetView.getText().toString());
    }

    @Test
    public void transcribedMedicinesGoToTheCart() throws Exception {
        Prescriptions screen = list("0");
        row(screen.recyclerView, 0).findViewById(R.id.pres_adapter_trans_viewer).performClick();
        Intent shown = Shadows.shadowOf(screen).getNextStartedActivity();
        Transcription_Activity transcription = Robolectric.buildActivity(Transcription_Activity.class, shown).setup().get();
        RecyclerView rows = transcription.findViewById(R.id.trans_view_recycler);
        // The generic order and the JAMOrder product give two rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        transcription.findViewById(R.id.trans_view_cart).performClick();
        // Adding to the cart relabels the button with the number of items added.
        assertEquals("Cart [2]", ((TextView) transcription.findViewById(R.id.trans_view_cart)).getText().toString());
        assertEquals(cart.class.getName(), Shadows.shadowOf(transcription).getNextStartedActivity().getComponent().getClassName());
        ArrayList<OrderDetails> generic = (ArrayList<OrderDetails>) stored("internal_cart", "Cart_Trans");
        assertEquals("2001", generic.get(0).id);
        // The expected 25.0 matches the stored price of 12.5 times its Digit_Packet of 2.
        assertEquals(25.0, generic.get(0).items.get(0).price, 0.001);
        ArrayList<CartItem2> items = (ArrayList<CartItem2>) stored("internal_cart", "Cart");
        assertEquals(Integer.valueOf(1002), items.get(0).id);
        // The JAMOrder price of 20.4 is stored as an MRP of 21.0.
        assertEquals(21.0, items.get(0).mrp, 0.001);
    }

    @Test
    public void employeeSharesATranscriptionWithAnotherPhone() throws Exception {
        Prescriptions screen = list("staff@example.com");
        // the converted row's view, reused for the upload still in progress, shares nothing
        RecyclerView.Adapter adapter = screen.recyclerView.getAdapter();
        RecyclerView.ViewHolder reused = adapter.createViewHolder(screen.recyclerView, 0);
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        reused.itemView.findViewById(R.id.pres_adapter_status).performClick();
        // No dialog has been shown in this test before this point, so null means the tap opened
        // none.
        assertNull(ShadowDialog.getLatestDialog());
        row(screen.recyclerView, 0).findViewById(R.id.pres_adapter_status).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        EditText phone = prompt.findViewById(R.id.phone_email_pinput);
        // Five digits are refused. The ten-digit number below is accepted and matches
        // +919822223333 in Users.
        phone.setText("98222");
        prompt.findViewById(R.id.phone_email_submit_button).performClick();
        assertEquals("Invalid Phone Number", ShadowToast.getTextOfLatestToast());
        phone.setText("9822223333");
        prompt.findViewById(R.id.phone_email_submit_button).performClick();
        // Sharing sends one push to that phone's token and copies the transcription, JAMOrder list
        // included, under that phone with the same key.
        waitFor(() -> server.pushes.size() == 1);
        assertEquals("token-2", server.pushes.get(0).getString("token"));
        assertFalse(prompt.isShowing());
        Map<?, ?> copy = (Map<?, ?>) read("Prescriptions/+919822223333/1700000100");
        assertEquals("Transcribed", copy.get("Status"));
        assertTrue(copy.get("JAMOrder") instanceof ArrayList);
    }
}
