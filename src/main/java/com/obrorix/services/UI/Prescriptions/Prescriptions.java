/*
 * Lists the signed-in user's uploaded prescriptions and the order data attached to each. onCreate
 * reads the e-mail from preferences and the phone number from Firebase Auth, then subscribes to
 * the Realtime Database node "Prescriptions/<phone>/". Each snapshot is turned into
 * PrescriptionRecord objects: status, image paths, an optional "Order" map of medicines with
 * per-component OrderLine rows, and an optional "JAMOrder" list of CartItem2 entries. The records
 * are sorted and reversed, then handed to PrescriptionAdapter in a vertical RecyclerView. The
 * listener stays attached, so each later change to the node rebuilds the whole list and adapter.
 */
package com.obrorix.services.UI.Prescriptions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.R;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import app.order.invoice.OrderDetails;
import app.order.invoice.OrderLine;
import app.transaction.adapter.PrescriptionAdapter;
import app.transaction.adapter.PrescriptionRecord;
import app.cart.adapter.CartItem2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Activity; the static prefs field is shared by every instance of this class.
 */
public class Prescriptions extends AppCompatActivity {

    //Preferences
    public static SharedPreferences prefs;

    //User Details
    public String userEmail = "";
    /**
     * Holds the Firebase user's phone number, which serves as the database key for the user's
     * prescriptions and is passed to the adapter.
     */
    public String userId;

    //Views
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescriptions);

        //Preferences
        prefs = getSharedPreferences("partner", MODE_PRIVATE);
        // The "eemail" key falls back to "0" when the address was never stored, and that value
        // goes to the adapter as it is.
        SharedPreferences.Editor editor = prefs.edit();

        //Get User Details
        userEmail = prefs.getString("eemail", "0");
        // Requires a signed-in user; the phone number comes straight from the current
        // FirebaseUser.
        userId = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

        //Views
        recyclerView = findViewById(R.id.parchi_recycler);
        progressBar = findViewById(R.id.parchi_progress);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.parchi_toolbar);
        setSupportActionBar(toolbar);

        //Set up Toolbar Back Button
        Context context = getApplicationContext();
        ImageView back = toolbar.findViewById(R.id.back_icon);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("My Prescriptions");
        Glide.with(context).load(R.drawable.ic_baseline_arrow_back_ios_24).into(back);
        toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Get Data From Previous Activity
        Bundle message = getIntent().getExtras();
        // An optional "Message" extra from the previous screen is shown as a toast. "0" (absent)
        // and the order-placed text are suppressed.
        if (message != null) {
            String toast;
            toast = message.getString("Message", "0");
            //Show Toast of Message from Previous Activity if it Exists
            if (!toast.equals("0") && !toast.equals("Order Placed. Delivery Underway"))
                Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
        }

        //Start Progress Bar
        progressBar.setVisibility(View.VISIBLE);

        //Firebase Database Reference
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Prescriptions/" + userId + "/");
        // onDataChange receives the whole node each time; the progress bar is hidden before
        // parsing starts.
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                //Dismiss Progress bar
                progressBar.setVisibility(View.INVISIBLE);

                //Check if exists any and display
                if (dataSnapshot.exists()) {

                    // The node's keys are the prescription timestamps, and each value is itself a
                    // map with "Status", "Cloud_Path" and optional "Order" and "JAMOrder" entries.
                    HashMap<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();
                    ArrayList<String> prescriptionsTimestamp = new ArrayList<>(map.keySet());

                    //Initialise List of PrescriptionRecord
                    ArrayList<PrescriptionRecord> parchis = new ArrayList<>();

                    //Extract Data From Map and POJO list
                    for (int i=0; i< prescriptionsTimestamp.size(); i++) {

                        //New POJO
                        PrescriptionRecord parchi = new PrescriptionRecord();

                        //Parchi
                        HashMap<String, Object> value = (HashMap<String, Object>)dataSnapshot.child(prescriptionsTimestamp.get(i).toString()).getValue();

                        //Status
                        String status = value.get("Status").toString();
                        // The "Status" field is read with toString without a null check, so each
                        // prescription node is expected to contain it.
                        parchi.status = status;

                        //Timestamp
                        parchi.timestamp = prescriptionsTimestamp.get(i).toString();

                        //Get Image Link of the Prescription
                        ArrayList<String> image_urls = new ArrayList<>();
                        // Cloud_Path holds one or more image paths separated by commas;
                        // "a.jpg,b.jpg" becomes two entries, and a single path becomes one.
                        String[] paths = value.get("Cloud_Path").toString().split(",");
                        for (int j = 0; j < paths.length; j++)
                            image_urls.add(paths[j]);

                        parchi.imageUrls = image_urls;

                        //Get Items of the Order if present in Prescription
                        if (value.containsKey("Order")) {

                            // Each key of the "Order" map is an item id, and its value holds
                            // item-level fields plus one sub-map per component.
                            ArrayList<OrderDetails> items = new ArrayList<>();

                            //Get Items HashMap
                            HashMap<String, Object> items_map = (HashMap<String, Object>) value.get("Order");

                            //Get IDs List
                            ArrayList<String> item_IDs = new ArrayList<>(items_map.keySet());

                            //Extract Item Details and set it to List of OrderDetails
                            for (int j = 0; j < item_IDs.size(); j++) {

                                //Items HashMap
                                HashMap<String, Object> details;
                                // The fields read below ("Comp", "Method", "Packet", "Price") are
                                // fetched with toString without null checks, so each item is
                                // expected to have them.
                                details = (HashMap<String, Object>)items_map.get(item_IDs.get(j));

                                //Get Distinct Components List
                                ArrayList<String> comp_List = new ArrayList<>(details.keySet());

                                //Items Details
                                OrderDetails orderDetails = new OrderDetails();
                                // The id keeps the part before the first underscore, so "123_2"
                                // becomes "123"; a key with no underscore is kept whole after
                                // trimming.
                                try {
                                    orderDetails.id = item_IDs.get(j).toString().split("_")[0].trim();
                                } catch (Exception e) {
                                    orderDetails.id = item_IDs.get(j).toString().trim();
                                }
                                orderDetails.composition = details.get("Comp").toString();
                                orderDetails.form = details.get("Method").toString();

                                // Non-numeric Digit_Packet gives a quantity of 1, and a
                                // non-numeric Price gives an amount of 999.
                                try {
                                    orderDetails.quantity = Double.parseDouble(details.get("Digit_Packet").toString());
                                } catch (NumberFormatException e) {
                                    orderDetails.quantity = 1d;
                                }

                                String Packet = details.get("Packet").toString();
                                try {
                                    orderDetails.amount = Double.parseDouble(details.get("Price").toString());
                                } catch (NumberFormatException e) {
                                    orderDetails.amount = 999d;
                                }

                                try {
                                    Double cost = Double.parseDouble(details.get("Price").toString());
                                } catch (NumberFormatException e) {
                                }

                                // Component rows are built only for items without a "Status" key;
                                // items that have one are added with their item-level fields only.
                                if ( ! details.containsKey("Status")) {

                                    ArrayList<OrderLine> item_details = new ArrayList<>();
                                    Double totalItemQuantity = 0d;
                                    // Every key that is not one of the listed item-level field
                                    // names is treated as a component code whose value is a map.
                                    for (int k = 0; k < comp_List.size(); k++) {

                                        //Skip when a keyword data is found
                                        if (comp_List.get(k).equals("Method") ||
                                                comp_List.get(k).equals("Digit_Packet") ||
                                                comp_List.get(k).equals("Packet") ||
                                                comp_List.get(k).equals("Price") ||
                                                comp_List.get(k).equals("Status") ||
                                                comp_List.get(k).equals("Comp") ||
                                                comp_List.get(k).equals("Quantity"))
                                            continue;

                                        //Get Component Details
                                        HashMap<String, Object> component_details;
                                        component_details = (HashMap<String, Object>) details.get(comp_List.get(k));

                                        //Set Component Details
                                        OrderLine orderLine = new OrderLine();
                                        orderLine.drugCode = comp_List.get(k).trim();
                                        orderLine.composition = component_details.get("Comp").toString();
                                        orderLine.method = orderDetails.form;
                                        try {
                                            // Rounds the component's pack count up, so "2.3" gives
                                            // 3.0; a non-numeric value gives 1.
                                            Double digitPacket = Math.ceil(Double.parseDouble(component_details.get("Digit_Packet").toString()));
                                            orderLine.packetSize = digitPacket;
                                        } catch (NumberFormatException e) {
                                            orderLine.packetSize = 1d;
                                        }
                                        String pack = component_details.get("Packet").toString();
                                        // Quantity is parsed without a fallback. The ratios of all
                                        // components are summed into the item's ratioSum, for
                                        // example 0.5 plus 0.5 gives 1.0.
                                        orderLine.ratio = Double.parseDouble(component_details.get("Quantity").toString());
                                        totalItemQuantity += orderLine.ratio;
                                        // This replaces the item-level method assigned above, so
                                        // the component's own method decides the pricing rule
                                        // below.
                                        orderLine.method = component_details.get("Method").toString();
                                        Double costDouble;
                                        try {
                                            Double cost = Double.parseDouble(component_details.get("Price").toString());
                                            costDouble = cost;
                                        } catch (NumberFormatException e) {
                                            costDouble = 999d;
                                        }
                                        // Tablet/Capsule components are priced per pack count, so
                                        // pack count 3 and Price "10" give 30; other methods use
                                        // Price as it stands, and a non-numeric price gives 999.
                                        if (orderLine.method.equals("Tablet/Capsule"))
                                            orderLine.price = orderLine.packetSize * costDouble;
                                        else
                                            orderLine.price = costDouble;
                                        item_details.add(orderLine);
                                    }

                                    //Add this list of components to that Item
                                    orderDetails.items = item_details;

                                    //Set Quantity
                                    orderDetails.ratioSum = totalItemQuantity;
                                }

                                items.add(orderDetails);
                            }

                            //Set OrderDetails List to Prescription Record
                            parchi.medicines = items;
                        }

                        //Get Cart Items if present in Prescription
                        if (value.containsKey("JAMOrder")) {

                            //Get CartItemList
                            ArrayList<HashMap<String, Object>> cartItems = (ArrayList<HashMap<String, Object>>)value.get("JAMOrder");

                            //Extract Item Details and set it to List of CartItem
                            ArrayList<CartItem2> items = new ArrayList<>();
                            // Each JAMOrder entry is a map whose fields go into CartItem2 as
                            // follows: "name" to the integer id, "composition" to both name and
                            // imageUrl, "prescription" to available, and "method" to brand.
                            for (int i1 = 0; i1 < cartItems.size(); i1++) {

                                CartItem2 cartItem = new CartItem2();

                                HashMap<String, Object> map2 = cartItems.get(i1);

                                // parseInt throws on a non-integer name and is not caught here.
                                cartItem.id = Integer.parseInt(map2.get("name").toString());
                                cartItem.name = map2.get("composition").toString();
                                cartItem.available = Boolean.parseBoolean(map2.get("prescription").toString());
                                cartItem.imageUrl = map2.get("composition").toString();
                                cartItem.mrp = Double.parseDouble(map2.get("price").toString());
                                cartItem.brand = map2.get("method").toString();

                                // Medical equipment always gets price 1 and unit "unit". Other
                                // items take price from digit_packet, with 1 as the fallback.
                                if (cartItem.brand.equals("Medical-Equipment")) {
                                    cartItem.price = 1d;
                                    cartItem.unit = "unit";
                                } else {
                                    try {
                                        cartItem.price = Double.parseDouble(map2.get("digit_packet").toString());
                                    } catch (NumberFormatException e) {
                                        cartItem.price = 1d;
                                    }
                                }

                                // The parsed MRP is rounded up to a whole number, so 45.2 becomes
                                // 46.0.
                                cartItem.mrp = Math.ceil(cartItem.mrp);

                                items.add(cartItem);
                            }

                            //Set CartItem List to Prescription Record
                            parchi.attachments = items;
                        }

                        //Add PrescriptionRecord to List
                        parchis.add(parchi);
                    }

                    //Sort and Reverse the Prescriptions
                    Collections.sort(parchis);
                    // The order comes from PrescriptionRecord's own comparison; reversing gives
                    // the opposite of that natural order.
                    Collections.reverse(parchis);

                    //Initialise Adapter
                    PrescriptionAdapter prescriptionAdapter = new PrescriptionAdapter(Prescriptions.this, parchis, userEmail, userId);
                    recyclerView.setAdapter(prescriptionAdapter);
                    // A new adapter replaces the old one on every data change, and orientation 1
                    // is vertical, not reversed.
                    recyclerView.setLayoutManager(new LinearLayoutManager(Prescriptions.this, 1, false));

                } else {
                    // Reached when the node is empty or missing; the list is not cleared, so an
                    // adapter from an earlier snapshot stays in place.
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(Prescriptions.this, "You Haven't Uploaded any Prescription",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // addValueEventListener fires once with the current data and again after each change, for
        // as long as the listener stays registered.
        databaseReference.addValueEventListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Glide's onDestroy is called only when isDestroyed still reports false at this point.
        if( ! this.isDestroyed())
            Glide.with(this).onDestroy();
    }
}
