/*
 * Drives the single-order page through its invoice, cancel, payment, refund, payment switch,
 * reorder, feedback and prescription flows. Each test checks what its flow leaves in the server's
 * order and refund records, in Firebase or in local storage. placed() posts an order through
 * OrderStatusTest.order and returns that order's JSON record. Tests edit that record in place
 * before open() so the page loads a paid, online or cancelled order, and they rely on these edits
 * reaching the server. open() signs in, starts the page with the phone and order id extras, and
 * waits until the order has loaded. offline() runs a block without network, so a flow's failure
 * toast can be checked before the same tap is repeated online.
 */
package com.obrorix.services.UI.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.RadioButton;

import com.google.firebase.database.FirebaseDatabase;
import com.gocashfree.cashfreesdk.CFPaymentActivity;
import com.gocashfree.cashfreesdk.CFPaymentService;
import com.obrorix.services.AppTest;
import com.obrorix.services.R;
import com.obrorix.services.UI.marketplace.cart;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.adapter.CartItem2;
import app.order.invoice.CompInvoiceAdapter;
import app.order.invoice.OrderLine;
import app.location.ItemCache;

public class OrderTrackerTest extends AppTest {
    static final String PHONE = "+919833334444";

    private Order_Tracker open(int id) throws Exception {
        signIn(PHONE);
        // The order id goes in as a string, matching the keys that server.order and server.refunds
        // use.
        Intent intent = new Intent(app, Order_Tracker.class).putExtra("phonenumber", PHONE).putExtra("OrderId", String.valueOf(id));
        Order_Tracker page = Robolectric.buildActivity(Order_Tracker.class, intent).setup().get();
        waitFor(() -> page.order != null);
        return page;
    }

    private JSONObject placed(int id) throws Exception {
        OrderStatusTest.order(PHONE, id, "Delivery", 1000);
        return server.order(PHONE, String.valueOf(id));
    }

    @Test
    public void invoiceButtonOpensTheInvoicePage() throws Exception {
        placed(11);
        Order_Tracker page = open(11);
        page.findViewById(R.id.order_invoice).performClick();
        assertEquals("https://invoice.orders.example/index.html?" + PHONE + "/11",
                Shadows.shadowOf(page).getNextStartedActivity().getData().toString());
    }

    /**
     * Shared by the cancel tests: taps the cancel button and returns the dialog it opens.
     */
    private Dialog cancelDialog(Order_Tracker page) {
        page.findViewById(R.id.order_cancel).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cancellingAPaidOrderMovesItAndRequestsTheRefund() throws Exception {
        // A paid online order, so cancelling it must also request a refund that names this payment
        // id.
        placed(12).put("paid_amount", 59).put("payment_id", "cashfree||CF123").put("payment_type", "Online");
        Order_Tracker page = open(12);
        Dialog dialog = cancelDialog(page);
        ((RadioButton) dialog.findViewById(R.id.cancel_other_reason)).setChecked(true);
        dialog.findViewById(R.id.cancel_submit).performClick();
        // Choosing the free-text reason and submitting with the box empty is refused with a toast,
        // and nothing is sent.
        assertEquals("You Need to write a reason", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.cancel_other)).setText("Found it cheaper nearby");
        dialog.findViewById(R.id.cancel_submit).performClick();
        // Success both closes the page and files the refund keyed by phone and order id. The wait
        // covers both because they happen asynchronously.
        waitFor(() -> page.isFinishing() && server.refunds.containsKey(PHONE + "/12"));
        assertEquals("cancelled", server.order(PHONE, "12").getString("status"));
        assertEquals("Found it cheaper nearby", server.order(PHONE, "12").getString("canceled_reason"));
        assertEquals("cashfree||CF123", server.refunds.get(PHONE + "/12").getString("payment_method"));
    }

    @Test
    public void aCancelNotHeardOrRefusedIsTold() throws Exception {
        placed(18);
        Order_Tracker page = open(18);
        Dialog dialog = cancelDialog(page);
        ((RadioButton) dialog.findViewById(R.id.cancel_mistake)).setChecked(true);
        offline(() -> {
            dialog.findViewById(R.id.cancel_submit).performClick();
            waitFor(() -> ShadowToast.showedToast("Please Check Your Internet"));
        });
        // the order was cancelled elsewhere in the meantime
        placed(18).put("status", "cancelled");
        // With the order now cancelled on the server, the retry is refused. The page shows a toast
        // and stays open.
        dialog.findViewById(R.id.cancel_submit).performClick();
        waitFor(() -> ShadowToast.showedToast("Unable to Cancel Your Order. Please Contact Customer Support"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void paidOnThePageThenCancelledTheRefundNamesThePayment() throws Exception {
        placed(16).put("payment_type", "Online");
        Order_Tracker page = open(16);
        page.findViewById(R.id.order_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.payment_upi).performClick();
        ShadowActivity shadow = Shadows.shadowOf(page);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        // Makes the checkout activity report a paid result. The finally block turns this back off
        // so later tests are not paid automatically.
        CFPaymentService.answerPaidForTest(true);
        try {
            ShadowActivity checkout = Shadows.shadowOf(Robolectric.buildActivity(CFPaymentActivity.class, payment.intent).setup().get());
            // Hands the checkout's result back to the page as the answer to its request, which is
            // what records the payment on the order.
            shadow.receiveResult(payment.intent, checkout.getResultCode(), checkout.getResultIntent());
        } finally {
            CFPaymentService.answerPaidForTest(false);
        }
        waitFor(() -> server.order(PHONE, "16").has("payment_id"));
        // The payment records the full total of 59 that the order was created with.
        assertEquals(59, server.order(PHONE, "16").getInt("paid_amount"));
        Dialog dialog = cancelDialog(page);
        ((RadioButton) dialog.findViewById(R.id.cancel_mistake)).setChecked(true);
        dialog.findViewById(R.id.cancel_submit).performClick();
        waitFor(() -> server.refunds.containsKey(PHONE + "/16"));
        // The refund names the payment id recorded by this checkout, not one set before the page
        // opened.
        assertEquals(server.order(PHONE, "16").getString("payment_id"), server.refunds.get(PHONE + "/16").getString("payment_method"));
    }

    @Test
    public void refundStatusShownAndARequestWithBankDetailsStored() throws Exception {
        // Cancelled with 59 paid but no payment id, so the refund dialog has to ask where to send
        // the money.
        placed(13).put("status", "cancelled").put("paid_amount", 59);
        Order_Tracker page = open(13);
        page.findViewById(R.id.order_refund).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submit_req) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.refund_netbanking)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.refund_amount_req)).setText("59");
        ((EditText) dialog.findViewById(R.id.refund_reason_req)).setText("Order cancelled");
        ((EditText) dialog.findViewById(R.id.refund_phone_account)).setText("123456789");
        dialog.findViewById(R.id.submit_req).performClick();
        // Netbanking needs an IFSC code as well as the account number. Without it the request is
        // refused before anything is sent.
        assertEquals("We need your Bank Details", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.ref_ifsc)).setText("SBIN0001");
        dialog.findViewById(R.id.submit_req).performClick();
        waitFor(() -> server.refunds.containsKey(PHONE + "/13"));
        // The method, account number and IFSC code are stored joined by double bars.
        assertEquals("Netbanking||123456789||SBIN0001", server.refunds.get(PHONE + "/13").getString("payment_method"));

        // Once the stored refund is marked accepted, the same button reports that status in a
        // toast instead of offering a new request.
        server.refunds.get(PHONE + "/13").put("status", "refund_accepted");
        page.findViewById(R.id.order_refund).performClick();
        waitFor(() -> ShadowToast.showedToast("Refund Approved, Contact Customer Support for further Assistance"));
    }

    @Test
    public void anOnlinePaymentIsRefundedThroughItsGateway() throws Exception {
        placed(19).put("status", "cancelled").put("paid_amount", 59).put("payment_id", "cashfree||CF19").put("payment_type", "Online");
        Order_Tracker page = open(19);
        page.findViewById(R.id.order_refund).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submit_req) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.refund_amount_req)).setText("59");
        ((EditText) dialog.findViewById(R.id.refund_reason_req)).setText("Ordered twice");
        // a request the server refuses keeps the dialog open
        java.util.List<JSONObject> orders = new ArrayList<>(server.orders.get(PHONE));
        // Emptying the phone's order list makes the server refuse the request. The saved copy is
        // put back afterwards so the retry succeeds.
        server.orders.get(PHONE).clear();
        dialog.findViewById(R.id.submit_req).performClick();
        waitFor(() -> ShadowToast.showedToast("Unable to Request Refund. Please Contact Customer Support"));
        assertTrue(dialog.isShowing());
        server.orders.get(PHONE).addAll(orders);
        dialog.findViewById(R.id.submit_req).performClick();
        waitFor(() -> server.refunds.containsKey(PHONE + "/19"));
        // An online payment is refunded to the payment id it was made with, so no bank details are
        // entered in this test.
        assertEquals("cashfree||CF19", server.refunds.get(PHONE + "/19").getString("payment_method"));
    }

    @Test
    public void aBundleLineWhoseStoredProductIsUnreadableShowsItsCode() throws Exception {
        // Stores, under drug code 1001, a value that cannot be read back as a product.
        store("stored_items", "1001", "not a product");
        OrderLine line = new OrderLine();
        line.drugCode = "1001";
        line.price = 18.0;
        line.quantity = 2;
        CompInvoiceAdapter lines = new CompInvoiceAdapter(app, new ArrayList<>(java.util.Collections.singletonList(line)));
        RecyclerView.ViewHolder row = lines.createViewHolder(new FrameLayout(app), 0);
        lines.bindViewHolder(row, 0);
        // With no readable product, the line's composition field falls back to showing its drug
        // code.
        assertEquals("DRUG CODE: 1001", ((TextView) row.itemView.findViewById(R.id.cart_adapter_composition)).getText().toString());
    }

    @Test
    public void switchingCodToOnlineAndBackChangesTypeAndTotals() throws Exception {
        placed(14).put("delivery_method", "Shiprocket");
        Order_Tracker page = open(14);
        page.findViewById(R.id.order_switch_payment).performClick();
        // Switching to online drops the shipping charge: the 59 total minus 50 shipping leaves 9,
        // the price of the one item.
        waitFor(() -> "Online".equals(server.order(PHONE, "14").optString("payment_type")));
        assertEquals(9, server.order(PHONE, "14").getInt("total_amount"));
        page.findViewById(R.id.order_switch_payment).performClick();
        // Going back to COD first asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_button).performClick();
        waitFor(() -> "COD".equals(server.order(PHONE, "14").optString("payment_type")));
        // COD restores the 50 shipping charge, so the total is 59 again.
        assertEquals(59, server.order(PHONE, "14").getInt("total_amount"));
        assertEquals(50, server.order(PHONE, "14").getInt("shipping_charge"));
    }

    @Test
    public void reorderPutsTheItemsInTheCart() throws Exception {
        placed(15);
        Order_Tracker page = open(15);
        // Offline, the reorder tap only shows the internet toast and the page stays open.
        offline(() -> {
            page.findViewById(R.id.order_reorder).performClick();
            waitFor(() -> ShadowToast.showedToast("Please Check Your Internet"));
        });
        placed(15);
        page.findViewById(R.id.order_reorder).performClick();
        // Reordering stores the order's items as the cart under internal_cart, opens the cart
        // screen and finishes the page.
        waitFor(() -> page.isFinishing());
        ArrayList<CartItem2> stored = (ArrayList<CartItem2>) stored("internal_cart", "Cart");
        assertEquals(Integer.valueOf(1001), stored.get(0).id);
        assertEquals(cart.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackForADeliveredOrderStoredOnce() throws Exception {
        placed(16);
        server.advance(PHONE, "16", "Delivered", null);
        Order_Tracker page = open(16);
        // A delivered order opens with the feedback prompt already showing.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.feedback_button).performClick();
        ((EditText) prompt.findViewById(R.id.feedback_form)).setText("Late by a day");
        prompt.findViewById(R.id.rate_button).performClick();
        waitFor(() -> !prompt.isShowing());
        // Submitting sets the rated flag in the rating preferences, and the reopened page below
        // shows no new prompt.
        assertTrue(app.getSharedPreferences("rating", Context.MODE_PRIVATE).getBoolean("rated", false));
        Object[] saved = new Object[1];
        // Reads the saved feedback once from Firebase under Feedback and the order id. The
        // one-slot array lets the callback hand its value back to the test.
        FirebaseDatabase.getInstance().getReference("Feedback/16").addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                saved[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        waitFor(() -> saved[0] != null);
        assertTrue(saved[0].toString().contains("Late by a day"));
        Order_Tracker again = open(16);
        // Reopening the same order must not show a new dialog with a feedback button.
        assertFalse(ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().findViewById(R.id.feedback_button) != null);
    }

    @Test
    public void prescriptionForTheOrderUploadedAndNoted() throws Exception {
        placed(17);
        Order_Tracker page = open(17);
        page.findViewById(R.id.order_upload_prescription).performClick();
        // Choosing the gallery starts an ACTION_PICK request, whose result the test delivers by
        // hand below.
        page.prescriptionDialog.findViewById(R.id.mid_lin).performClick();
        Intent pick = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/7");
        // Registers the picture's bytes so the page can read them through the returned URI.
        Shadows.shadowOf(app.getContentResolver()).registerInputStream(picture,
                new java.io.FileInputStream("src/main/res/drawable/art_board.png"));
        Shadows.shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picture));
        page.prescriptionDialog.findViewById(R.id.upload).performClick();
        // Uploading adds a note to the order, and exactly one image is stored under the phone's
        // folder in Firebase Storage.
        waitFor(() -> server.order(PHONE, "17").getJSONArray("notes").length() > 0);
        assertTrue(server.order(PHONE, "17").getJSONArray("notes").getJSONObject(0).getString("comment").startsWith("Customer Uploaded Parchi"));
        assertEquals(1, com.google.firebase.storage.FirebaseStorage.getInstance().getReference("images/users/" + PHONE)
                .getFile().list().length);
        assertFalse(page.prescriptionDialog.isShowing());
    }
}
