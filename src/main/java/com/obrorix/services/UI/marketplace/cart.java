/*
 * Builds the cart from two lists stored in the "internal_cart" preferences: single drugs loaded by
 * CartManager and bundles under "Cart_Trans". Each is wrapped in an OrderEnvelope row, and the
 * server is asked for the stock of every drug code before the list is drawn. Totals are recomputed
 * whenever a quantity, a row or the referral state changes, and the resulting grandTotal feeds the
 * order, the payment token and the payment update. Prescription pictures are kept in two lists,
 * imagePaths and prescriptionBitmaps, that are read by the same index. Checkout runs through
 * dialogs to placeOrder, and the online payment result comes back through onActivityResult.
 */
package com.obrorix.services.UI.marketplace;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gocashfree.cashfreesdk.CFPaymentService;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.obrorix.services.R;
import com.obrorix.services.UI.Order.Order_Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.cart.adapter.AddressPromptListener;
import app.cart.adapter.CameraClickListener;
import app.cart.adapter.CartCouponCallback;
import app.cart.adapter.CartItem2;
import app.cart.adapter.CartItemsAdapter;
import app.cart.adapter.CartNoOpCallback;
import app.cart.adapter.CartNoOpCallbackTwo;
import app.cart.adapter.CartProfileListener;
import app.cart.adapter.CashfreeCallback;
import app.cart.adapter.CheckoutClick;
import app.cart.adapter.CheckoutClickListener;
import app.cart.adapter.CodAvailabilityCallback;
import app.cart.adapter.CreateOrderCallback;
import app.cart.adapter.DeliveryMethodListener;
import app.cart.adapter.GalleryClickListener;
import app.cart.adapter.LocationListener;
import app.cart.adapter.OrderRetryCallback;
import app.cart.adapter.PaymentMethodListener;
import app.cart.adapter.PrescriptionUploadListener;
import app.cart.adapter.ReferActivityListener;
import app.cart.adapter.ReferralAppliedClickListener;
import app.cart.adapter.ReferralAppliedListener;
import app.cart.adapter.StandardPaymentListener;
import app.cart.adapter.UpiPaymentListener;
import app.home.location.PinCodeEntry;
import app.location.CartManager;
import app.location.CodConfirmationDialog;
import app.location.MainImageAdapter;
import app.location.ToolbarBinder;
import app.order.invoice.OrderDetails;
import app.order.invoice.OrderEnvelope;
import app.order.invoice.OrderLine;
import common.serialization.ObjectSerializer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The cart and checkout: the stored cart with the server's stock, the delivery address, the
 * prescription, the referral free delivery, and the order placed for cash on delivery or paid
 * online.
 */
public class cart extends AppCompatActivity {
    /**
     * One row per stored drug or per bundle, with either drug or details set. Drug rows come
     * first, then bundles, and adapter positions index straight into this list.
     */
    public ArrayList<OrderEnvelope> cartItems = new ArrayList<>();
    public HashMap itemQuantities = new HashMap<>();
    public CartManager cartManager;
    public OkHttpClient httpClient;

    public ProgressBar progressBar;
    public TextView addressView;
    public View changeAddressText;
    public Button codButton;
    public Button continueButton;
    public Dialog dialog;

    public String phoneNumber;
    public String alternatePhone;
    public String employeeEmail;
    public String customerName;
    public String customerInfo;
    public String address;
    /**
     * These start as empty strings so the order JSON always carries the keys; org.json's put with
     * a null value removes the key instead.
     */
    public String altNumber = "";
    public String email = "";
    public String gstNumber = "";
    public HashMap<String, String> pendingParams = new HashMap<>();
    public Double latitude;

    public String delivery_method = "";
    public String paymentMethod = "";
    public String pendingNote = "";
    public String DeliveryAddress = "";
    /**
     * The delivery fee added to a non-empty cart. It drops to 0 once a referral is applied and
     * stays 0 for the rest of the activity.
     */
    public double ShippingCharge = 50.0;
    public double km;
    public boolean isDelivery;
    public Double grandTotal = 0.0;

    public boolean isCod;
    public boolean surchargeApplies;
    public boolean saveEmail;
    public boolean isLive;
    public boolean pendingFlag;
    public boolean couponApplied;
    public String referralCodeApplied = "";
    public boolean screenActive;
    public boolean termsAccepted = true;
    public boolean parchiNeeded;

    /**
     * Read in step with prescriptionBitmaps: uploadPrescriptions takes entry i of both lists, so
     * every picture added to one must be added to the other at the same index.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Each entry is either a StorageReference, for a prescription already in storage, or a Bitmap,
     * for a new picture that still has to be uploaded.
     */
    public ArrayList<Object> prescriptionBitmaps = new ArrayList<>();
    public String pendingAction = "";
    /**
     * The file from the last createImageFile call, which onActivityResult decodes and records.
     */
    public String currentPhotoPath;
    public ArrayList<String> pincodeList = new ArrayList<>();

    /**
     * Null until placeOrder sets it; the payment token, the payment update and the order-page
     * extras all read it afterwards.
     */
    public Integer orderId;
    public int unusedCount;
    public String pendingPrescriptionId = "";
    public String environment = "PROD";

    /** Gets the quantities typed or stepped in the drug rows of the list. */
    public class CartQuantityCallback implements CartItemsAdapter.CartItemListener {
        /**
         * position indexes cartItems and must point at a drug row, because only drug rows are
         * dereferenced through drug here.
         */
        public void onQuantityChanged(int position, Integer quantity) {
            CartItem2 drug = cartItems.get(position).drug;
            drug.quantity = quantity;
            // Persisted through CartManager so the new quantity survives the next loadCartItems.
            cartManager.updateItemQuantity(drug);
            // Only the totals text is refreshed; the list itself is not re-rendered.
            recalculateTotals();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        new ToolbarBinder().setupMainToolbar(this, toolbar);
        progressBar = findViewById(R.id.cart_progress);
        addressView = findViewById(R.id.cart_address);
        changeAddressText = findViewById(R.id.cart_change_address);
        codButton = findViewById(R.id.cart_cod);
        continueButton = findViewById(R.id.cart_continue);
        // A single client for every request from this screen: 10 seconds to connect or write, 30
        // seconds to read.
        httpClient = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user there is no phone number for the database paths and request
        // bodies, so the screen closes at once.
        if (user == null) {
            Toast.makeText(this, "Please Login to see your Cart", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        phoneNumber = user.getPhoneNumber();
        alternatePhone = phoneNumber;
        // "0" is the default when no partner e-mail is stored; that value picks the customer path
        // below and "Online" as the payment type in placeOrder.
        employeeEmail = getSharedPreferences("partner", Context.MODE_PRIVATE).getString("eemail", "0");
        try {
            // The default is a serialized empty PinCodeEntry, so a missing entry still
            // deserializes; a failed read or a different stored type leaves latitude null.
            PinCodeEntry location = (PinCodeEntry) ObjectSerializer.deserialize(getSharedPreferences("location", Context.MODE_PRIVATE)
                    .getString("location", ObjectSerializer.serialize(new PinCodeEntry())));
            latitude = location.latitude;
        } catch (IOException | ClassCastException e) {
            latitude = null;
        }

        changeAddressText.setOnClickListener(new AddressPromptListener(this));
        // A one-time read of the user's saved address under their phone number, answered through
        // CartProfileListener.
        FirebaseDatabase.getInstance().getReference("Users/" + phoneNumber + "/Address")
                .addListenerForSingleValueEvent(new CartProfileListener(this));
        findViewById(R.id.cart_refer).setOnClickListener(new ReferActivityListener(this));
        findViewById(R.id.cart_prescription).setOnClickListener(view -> showPrescriptionDialog());
        continueButton.setOnClickListener(new CheckoutClickListener(this));

        // the screen is shown from here on: a reply that comes before onResume is not dropped
        screenActive = true;
        // Customers load the cart, reapply a stored referral and ask for their referral status.
        // Everyone else gets the delivery-options dialog, and the cart is not loaded here.
        if (employeeEmail.equals("0")) {
            loadCartItems();
            loadCachedCoupons();
            requestReferralStatus();
        } else {
            showDeliveryDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        screenActive = false;
    }

    /** The employee's choice of delivery method, payment and destination (CheckoutClick). */
    private void showDeliveryDialog() {
        Dialog deliveryDialog = new Dialog(this);
        deliveryDialog.setContentView(R.layout.delivery_options);
        // The destination group is handed to the delivery-method listener so that choosing a
        // method can act on the destination choices.
        RadioGroup location = deliveryDialog.findViewById(R.id.delivery_location);
        ((RadioGroup) deliveryDialog.findViewById(R.id.delivery_method))
                .setOnCheckedChangeListener(new DeliveryMethodListener(this, location));
        ((RadioGroup) deliveryDialog.findViewById(R.id.delivery_payment))
                .setOnCheckedChangeListener(new PaymentMethodListener(this));
        location.setOnCheckedChangeListener(new LocationListener(this));
        deliveryDialog.findViewById(R.id.delivery_done).setOnClickListener(new CheckoutClick(this, deliveryDialog));
        deliveryDialog.show();
    }

    /** Reads the stored cart into rows and asks the server for their stock. */
    public void loadCartItems() {
        // A new manager replaces any earlier one. loadCartIfNeeded has to run before its cartItems
        // are read below.
        cartManager = new CartManager(this, null, null);
        cartManager.loadCartIfNeeded();
        SharedPreferences prefs = getSharedPreferences("internal_cart", Context.MODE_PRIVATE);
        ArrayList<OrderDetails> bundles;
        try {
            // A missing key falls back to a serialized empty list, so a first visit gives no
            // bundles rather than an error.
            bundles = (ArrayList<OrderDetails>) ObjectSerializer.deserialize(
                    prefs.getString("Cart_Trans", ObjectSerializer.serialize(new ArrayList<OrderDetails>())));
        } catch (IOException e) {
            bundles = new ArrayList<>();
        }
        // The bundles are shared with the manager so that removeRow and saveBundles write this
        // same list back under "Cart_Trans".
        cartManager.transactionItems = bundles;
        // Rebuilt from scratch, so calling this again does not duplicate rows.
        cartItems = new ArrayList<>();
        JSONArray codes = new JSONArray();
        for (CartItem2 drug : cartManager.cartItems) {
            OrderEnvelope row = new OrderEnvelope();
            row.drug = drug;
            cartItems.add(row);
            // The stock request covers every drug code, single drugs and each component of every
            // bundle alike.
            codes.put(drug.id);
        }
        for (OrderDetails details : bundles) {
            OrderEnvelope row = new OrderEnvelope();
            row.details = details;
            cartItems.add(row);
            for (OrderLine line : details.items) {
                // Bundle codes are stored as strings and parsed here; a non-numeric code throws
                // NumberFormatException, which is not caught in this method.
                codes.put(Integer.parseInt(line.drugCode));
            }
        }
        // Stays visible until renderCartItems hides it.
        progressBar.setVisibility(View.VISIBLE);
        try {
            JSONObject body = new JSONObject().put("location", "noi").put("drug_codes", codes);
            post("https://inventory.example/api/inventory/TI/drug-codes", body)
                    .enqueue(new CartResponseCallback(this, cartManager));
        } catch (JSONException e) {
            // If the request body cannot be built, the cart is still shown, only without stock.
            renderCartItems(this, cartManager);
        }
    }

    /**
     * Returns the call without starting it, so each caller enqueues it with its own callback; the
     * body is sent as application/json.
     */
    private okhttp3.Call post(String url, JSONObject body) {
        return httpClient.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build());
    }

    public void setupCartView(CartManager manager) {
        renderCartItems(this, manager);
    }

    /** Shows the rows with their stock and the totals. */
    public static void renderCartItems(final cart cart, CartManager manager) {
        // The manager passed in replaces the field, so a caller can hand back the manager it
        // updated.
        cart.cartManager = manager;
        cart.progressBar.setVisibility(View.INVISIBLE);
        // The flag is "1" when at least one prescription path is attached and "0" otherwise.
        CartItemsAdapter adapter = new CartItemsAdapter(cart, cart.cartItems, cart.imagePaths.isEmpty() ? "0" : "1",
                cart.itemQuantities, cart.phoneNumber, cart.progressBar);
        adapter.changeListener = position -> cart.removeRow(position);
        // An inner-class instance needs an enclosing activity, hence cart.new inside this static
        // method.
        adapter.itemClickListener = cart.new CartQuantityCallback();
        adapter.refreshListener = new CartRefreshHandler(cart);
        RecyclerView list = cart.findViewById(R.id.cart_recycler);
        // A fresh adapter and layout manager on every call, so each render redraws the whole list
        // from cartItems.
        list.setLayoutManager(new LinearLayoutManager(cart));
        list.setAdapter(adapter);
        cart.recalculateTotals();
    }

    /** Takes the row at position out of the stored cart. */
    public void removeRow(Integer position) {
        // The cast to int selects ArrayList.remove(int index); with an Integer argument,
        // remove(Object) would look for an equal element instead.
        OrderEnvelope row = cartItems.remove((int) position);
        SharedPreferences.Editor editor = getSharedPreferences("internal_cart", Context.MODE_PRIVATE).edit();
        try {
            // Drug rows are saved under "Cart" and bundle rows under "Cart_Trans"; only the list
            // that changed is written.
            if (row.drug != null) {
                cartManager.cartItems.remove(row.drug);
                editor.putString("Cart", ObjectSerializer.serialize(cartManager.cartItems));
            } else {
                cartManager.transactionItems.remove(row.details);
                editor.putString("Cart_Trans", ObjectSerializer.serialize(cartManager.transactionItems));
            }
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Re-rendering renumbers the adapter positions so they match cartItems again after the
        // removal.
        renderCartItems(this, cartManager);
    }

    /** Saves the bundles after a component quantity changed, then totals again. */
    public void saveBundles() {
        // Bundle component quantities are changed in place inside transactionItems, so saving that
        // list is enough.
        try {
            getSharedPreferences("internal_cart", Context.MODE_PRIVATE).edit()
                    .putString("Cart_Trans", ObjectSerializer.serialize(cartManager.transactionItems)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recalculateTotals();
    }

    /** Items, delivery (free with a referral) and the cash-on-delivery surcharge. */
    public void recalculateTotals() {
        double items = 0;
        for (OrderEnvelope row : cartItems) {
            if (row.drug != null) {
                // A null quantity counts as zero. Drugs are priced by mrp and bundle lines by
                // price.
                items += row.drug.mrp * (row.drug.quantity == null ? 0 : row.drug.quantity);
            } else {
                for (OrderLine line : row.details.items) {
                    items += line.price * (line.quantity == null ? 0 : line.quantity);
                }
            }
        }
        // A referral makes delivery free and is stored so that loadCachedCoupons reapplies it on
        // the next visit.
        if (couponApplied) {
            ShippingCharge = 0.0;
            getSharedPreferences("stored_coupons", Context.MODE_PRIVATE).edit()
                    .putString("referral", referralCodeApplied).commit();
        }
        // Example: a drug at mrp 45.5 with quantity 3 plus a bundle line at 20 with quantity 2
        // gives 176.5, rounded up to 177, plus 50 delivery makes 227.0. An empty or all-zero cart
        // gives 0 and charges no delivery.
        grandTotal = items > 0 ? Math.ceil(items) + ShippingCharge : 0.0;
        ((TextView) findViewById(R.id.cart_total)).setText(new StringBuilder("Items: \u20b9 ").append(Math.ceil(items))
                .append("\nDelivery: \u20b9 ").append(ShippingCharge).append("\nTotal: \u20b9 ").append(grandTotal).toString());
    }

    /** A referral applied earlier and kept in stored_coupons is applied again. */
    public void loadCachedCoupons() {
        String referral = getSharedPreferences("stored_coupons", Context.MODE_PRIVATE).getString("referral", "");
        // An empty string means no referral is stored. Only the flags are set here; the free
        // delivery shows once recalculateTotals runs.
        if (!referral.equals("")) {
            couponApplied = true;
            referralCodeApplied = referral;
        }
    }

    private void requestReferralStatus() {
        // The status is asked by the user's phone number in the path; CartCouponCallback handles
        // the reply.
        httpClient.newCall(new Request.Builder().url("https://backend.example/api/referral/status/" + phoneNumber).build())
                .enqueue(new CartCouponCallback(this));
    }

    public static void createReferral(cart cart) {
        // Asks the server to create a referral for this phone number; the reply goes to a callback
        // that takes the activity.
        cart.httpClient.newCall(new Request.Builder().url("https://backend.example/api/create/referral/" + cart.phoneNumber).build())
                .enqueue(new CartNoOpCallback(cart));
    }

    /** Offers the user's free deliveries. */
    public static void showReferralDialog(cart cart, Integer freeDeliveries) {
        // Kept in the shared dialog field, which showPrescriptionDialog also overwrites, so the
        // field holds whichever dialog opened last.
        cart.dialog = new Dialog(cart);
        cart.dialog.setContentView(R.layout.referral_offer);
        ((TextView) cart.dialog.findViewById(R.id.referral_text))
                .setText("You have " + freeDeliveries + " free deliveries from your referrals.");
        cart.dialog.findViewById(R.id.referral_apply).setOnClickListener(new ReferralAppliedListener(cart, freeDeliveries));
        cart.dialog.findViewById(R.id.referral_use).setOnClickListener(new ReferralAppliedClickListener(cart, freeDeliveries));
        cart.dialog.show();
    }

    /** Invites the user to refer friends for free deliveries. */
    public static void showReferralBanner(cart cart) {
        View banner = cart.findViewById(R.id.cart_refer);
        banner.setVisibility(View.VISIBLE);
    }

    /** The camera, gallery and previous-prescription choices. */
    public void showPrescriptionDialog() {
        // Replaces any dialog held in the field, such as the referral offer.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.invoice_upload_prescription);
        dialog.findViewById(R.id.camera_image).setOnClickListener(new CameraClickListener(this));
        dialog.findViewById(R.id.gallery_img).setOnClickListener(new GalleryClickListener(this));
        LinearLayout choices = dialog.findViewById(R.id.bot_lin);
        // The previous-prescription choice is given the choices layout of the dialog.
        dialog.findViewById(R.id.previous_pres).setOnClickListener(new PrescriptionUploadListener(this, choices));
        dialog.findViewById(R.id.upload).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /** Lists the prescriptions picked so far under the cart. */
    public void showPrescriptionPreview() {
        ((TextView) findViewById(R.id.cart_prescription_count)).setText(imagePaths.size() + " prescription(s) attached");
        ArrayList<StorageReference> picked = new ArrayList<>();
        for (Object image : prescriptionBitmaps) {
            if (image instanceof StorageReference) {
                picked.add((StorageReference) image);
            }
        }
        RecyclerView list = findViewById(R.id.cart_prescriptions);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new MainImageAdapter(this, picked, false));
    }

    public File createImageFile() throws IOException {
        // createTempFile adds a unique suffix after the timestamp prefix, so two pictures in the
        // same millisecond still get separate files in the app's external files folder.
        File image = File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", getExternalFilesDir(""));
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant, the step that asked for the permission runs again: "cam" reopens the
        // camera and any other pendingAction the gallery. The view argument is null.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            (pendingAction.equals("cam") ? new CameraClickListener(this) : new GalleryClickListener(this)).onClick(null);
        } else if (requestCode == 123) {
            // A denial or an empty result for the same request only shows the permission message.
            Toast.makeText(this, getResources().getString(R.string.permission_needed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment result is checked first, whatever the result code.
        if (requestCode == CFPaymentService.REQ_CODE) {
            onPaymentResult(data);
        } else if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 0 && data != null && data.getData() != null)) {
            try {
                if (requestCode == 0) {
                    // The gallery picture is copied into a new temp file, so both sources end with
                    // a file at currentPhotoPath.
                    Order_Tracker.copyPicture(this, data.getData(), createImageFile());
                }
                // The bitmap and its path are added together, keeping the two lists in step.
                prescriptionBitmaps.add(BitmapFactory.decodeFile(currentPhotoPath));
                imagePaths.add(currentPhotoPath);
                showPrescriptionPreview();
            } catch (IOException e) {
                // Failing to create the file or copy the picture adds nothing to either list.
                Toast.makeText(this, "Unable to read the picture", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Keeps the e-mail the user gave for the next address prompt. */
    public void handleStoreError() {
        // The e-mail is written only when the user chose to save it.
        if (saveEmail) {
            getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("email", email).commit();
        }
    }

    /** Cash on delivery, after the user confirms it in the COD dialog. */
    public static void initPaymentFlow(cart cart) {
        CodConfirmationDialog confirmation = new CodConfirmationDialog(cart);
        // Choosing cash on delivery goes to CodAvailabilityCallback; choosing to pay online opens
        // the UPI or standard choice.
        confirmation.codListener = new CodAvailabilityCallback(cart);
        confirmation.onlineListener = () -> showPaymentDialog(cart);
        confirmation.showConfirmation();
    }

    /** The choice between UPI and the standard checkout. */
    public static void showPaymentDialog(cart cart) {
        Dialog payment = new Dialog(cart);
        payment.setContentView(R.layout.payment_options);
        Button upi = payment.findViewById(R.id.payment_upi);
        Button standard = payment.findViewById(R.id.payment_standard);
        // Both listeners get the two buttons so that whichever is tapped can disable both.
        upi.setOnClickListener(new UpiPaymentListener(cart, payment, upi, standard));
        standard.setOnClickListener(new StandardPaymentListener(cart, payment, upi, standard));
        payment.show();
    }

    public static void lockCheckout(cart cart, Dialog payment, Button first, Button second, String mode) {
        // Both buttons are disabled and the dialog cannot be cancelled, so one checkout cannot
        // send a second order while the first is pending.
        first.setEnabled(false);
        second.setEnabled(false);
        payment.setCancelable(false);
        // The mode string is kept in pendingPrescriptionId as given.
        cart.pendingPrescriptionId = mode;
        // An online order carries neither the COD payment type nor the surcharge.
        cart.isCod = false;
        cart.surchargeApplies = false;
        cart.progressBar.setVisibility(View.VISIBLE);
        payment.dismiss();
        cart.placeOrder(true);
    }

    /** Sends the order; online orders are then paid through Cashfree. */
    public void placeOrder(boolean payOnline) {
        // below 10,000,000, so that the order lists (read through Gson as doubles) give the id back whole
        orderId = (int) (System.currentTimeMillis() / 1000L % 10000000L);
        try {
            JSONArray items = new JSONArray();
            for (OrderEnvelope row : cartItems) {
                // Drug rows with a null or zero quantity are left out of the order, as are bundle
                // lines with a null or zero quantity.
                if (row.drug != null && row.drug.quantity != null && row.drug.quantity > 0) {
                    items.put(new JSONObject().put("drug_code", row.drug.id).put("f_comp", row.drug.name)
                            .put("name", row.drug.imageUrl).put("MRP", row.drug.mrp).put("quantity", row.drug.quantity)
                            .put("method", row.drug.brand).put("packet_digit", row.drug.price).put("packet_string", row.drug.unit));
                } else if (row.details != null) {
                    for (OrderLine line : row.details.items) {
                        if (line.quantity != null && line.quantity > 0) {
                            items.put(new JSONObject().put("drug_code", Integer.parseInt(line.drugCode)).put("f_comp", line.composition)
                                    .put("name", line.name).put("MRP", line.price).put("quantity", line.quantity)
                                    .put("method", line.method).put("packet_digit", line.packetSize).put("packet_string", line.unit));
                        }
                    }
                }
            }
            // The surcharge raises total_amount and shipping_charge by the same 50. Example:
            // grandTotal 227 with the surcharge sends a total of 277 and shipping of 100 (50 +
            // 50).
            double total = grandTotal + (surchargeApplies ? 50 : 0);
            // payment_type is "COD" for cash on delivery, "Online" for customers, and the chosen
            // paymentMethod for employees. The address prefers customerInfo, and e-mail and
            // referral are sent only when their flags are set.
            JSONObject order = new JSONObject().put("phone_number", phoneNumber).put("order_id", orderId)
                    .put("items", items).put("total_amount", total).put("shipping_charge", surchargeApplies ? ShippingCharge + 50 : ShippingCharge)
                    .put("payment_type", isCod ? "COD" : employeeEmail.equals("0") ? "Online" : paymentMethod)
                    .put("address", customerInfo == null ? address : customerInfo).put("customer_name", customerName)
                    .put("email", saveEmail ? email : "").put("alt_number", altNumber).put("gst", gstNumber)
                    .put("delivery_method", delivery_method).put("delivery_address", DeliveryAddress)
                    .put("referral", couponApplied ? referralCodeApplied : "").put("employee_email", employeeEmail)
                    .put("prescriptions", new JSONArray(uploadPrescriptions()));
            // uploadPrescriptions has already run while the body was built, and its IOException
            // lands in the same catch as a JSON error.
            post("https://backend.example/api/create/order", order)
                    .enqueue(new CreateOrderCallback(this, payOnline, new Intent(this, Order_Tracker.class)));
        } catch (JSONException | IOException e) {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Unable to Create Order. Please Contact Customer Support", Toast.LENGTH_SHORT).show();
        }
    }

    /** Puts new pictures in storage; returns the storage paths of every attached prescription. */
    private ArrayList<String> uploadPrescriptions() throws IOException {
        // Example for the seconds in placeOrder: 1234567890 seconds gives 1234567890 % 10000000 =
        // 4567890 as the order id.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            Object image = prescriptionBitmaps.get(i);
            if (image instanceof StorageReference) {
                // Prescriptions already in storage are sent as their existing path and are not
                // uploaded again.
                paths.add(((StorageReference) image).getPath());
            } else {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ((Bitmap) image).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
                StorageReference ref = FirebaseStorage.getInstance().getReference("images/users/" + phoneNumber)
                        .child(new File(imagePaths.get(i)).getName());
                ref.putStream(new java.io.ByteArrayInputStream(jpeg.toByteArray()));
                // getPath needs only the reference, so the path is known without waiting for the
                // upload task.
                paths.add(ref.getPath());
            }
        }
        return paths;
    }

    public static void requestCashfreeToken(cart cart) {
        // Payment SDK parameters for the order just created; the map is handed to CashfreeCallback
        // together with the token reply.
        Map<String, String> params = new HashMap<>();
        params.put("appId", "obrorix");
        params.put("orderId", String.valueOf(cart.orderId));
        // The amount is grandTotal as a double string, for example "227.0".
        params.put("orderAmount", String.valueOf(cart.grandTotal));
        params.put("customerName", cart.customerName);
        params.put("customerPhone", cart.phoneNumber);
        params.put("customerEmail", cart.email);
        try {
            // The token request sends the order id as a string and the amount as a number.
            cart.post("https://backend.example/api/cashfree/token", new JSONObject()
                    .put("order_id", String.valueOf(cart.orderId)).put("order_amount", cart.grandTotal))
                    .enqueue(new CashfreeCallback(cart, params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Cashfree's answer: a paid order is marked paid; either way the order page opens. */
    private void onPaymentResult(Intent data) {
        Intent next = new Intent(this, Order_Tracker.class);
        next.putExtra("phonenumber", phoneNumber);
        next.putExtra("OrderId", String.valueOf(orderId));
        // Only a txStatus of exactly "SUCCESS" marks the order paid; a missing Intent counts as
        // not paid.
        if (data != null && "SUCCESS".equals(data.getStringExtra("txStatus"))) {
            try {
                // The payment id is the SDK's referenceId prefixed with "cashfree||".
                post("https://backend.example/api/update/order/info/" + phoneNumber + "/" + orderId, new JSONObject()
                        .put("payment_type", "Online").put("paid_amount", grandTotal)
                        .put("payment_id", "cashfree||" + data.getStringExtra("referenceId"))).enqueue(new CartNoOpCallbackTwo(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Payment not completed. You can pay from the order page.", Toast.LENGTH_LONG).show();
        }
        // The order page opens in both cases, and finish keeps Back from returning to this
        // checkout.
        startActivity(next);
        finish();
    }

    public static void createPaymentLink(cart cart, String phone, String orderId, int amount, Intent next) {
        try {
            // The amount is sent as a whole number; the reply, together with the next Intent and
            // the order details, goes to OrderRetryCallback.
            cart.post("https://backend.example/api/create/payment/link", new JSONObject()
                    .put("phone_number", phone).put("order_id", orderId).put("amount", amount))
                    .enqueue(new OrderRetryCallback(cart, next, phone, orderId, amount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Records the cart the user is about to pay for, for follow-up if no order comes. */
    public void sendAbandonedCart() {
        try {
            JSONArray codes = new JSONArray();
            for (OrderEnvelope row : cartItems) {
                // Drug rows send their numeric id as a string; bundle rows send details.id.
                codes.put(row.drug != null ? String.valueOf(row.drug.id) : row.details.id);
            }
            post("https://backend.example/api/abandoned/cart", new JSONObject().put("phone_number", phoneNumber)
                    .put("items", codes).put("total_amount", grandTotal)).enqueue(new CartNoOpCallbackTwo(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
