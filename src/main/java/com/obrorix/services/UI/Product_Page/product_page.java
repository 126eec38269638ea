/*
 * Shows one product, chosen by the "Drug_Code" intent extra, on a page whose parts load
 * independently. A one-time Firebase Realtime Database read of Product_Description/<code> fills
 * the information text. The product itself comes from the "stored_items" preferences; on a hit,
 * loadImages, bindDetails and checkInventory run at once. On a miss, a POST goes out and
 * DrugInfoCallback receives the page. A GET for similar products is sent in every case and goes to
 * SimilarItemsCallback. loadImages and bindDetails read items.get(0), so they need that element to
 * be non-null.
 */
package com.obrorix.services.UI.Product_Page;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;
import com.obrorix.services.R;

import common.serialization.ObjectSerializer;

import app.location.TextFormatter;
import app.cart.adapter.CartItem2;

import product.page.AddToCartClickListener;
import product.page.DrugInfoCallback;
import product.page.PicVidAdapter;
import product.page.ProductTabCallback;
import product.page.ProductTabListener;
import product.page.SimilarItemsCallback;
import product.page.SubstituteClickListener;
import product.page.WishlistClickListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class product_page extends AppCompatActivity {

    public ProgressBar progressBar;

    public Toolbar toolbar;

    public String drugCode;

    public TextView drugCodeView;
    public TextView compView;
    public TextView packetView;
    public TextView rateView;
    public TextView generalInfoView;
    public TextView generalInfoTitle;
    public Button addButton;
    public ViewPager2 viewPager;
    public ImageView wishlistIcon;
    public TextFormatter formatter;
    /**
     * Element 0 holds the product shown on the page and is null when retrieveObject found nothing
     * stored; loadImages and bindDetails both read it.
     */
    public ArrayList<CartItem2> items = new ArrayList<>();
    public ArrayList<CartItem2> substitutes = new ArrayList<>();
    /**
     * Starts false and becomes true only in checkInventory, when the first inventory record
     * reports a quantity above zero; it decides whether the add button adds to the cart or offers
     * a substitute.
     */
    public Boolean inStock = false;
    public Boolean stockChecked = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_page);
        toolbar = findViewById(R.id.my_toolbar);

        // Setting the toolbar to the activity
        setSupportActionBar(toolbar);

        // Setting OnClickListener to the back button
        View backView = toolbar.findViewById(R.id.back_icon);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Setting the header title and back button
        formatter = new TextFormatter();
        final Context context = getApplicationContext();
        ImageView iconView = toolbar.findViewById(R.id.back_icon);
        TextView textView = toolbar.findViewById(R.id.title);
        textView.setText("Product Page");
        Glide.with(context).load(R.drawable.ic_baseline_arrow_back_ios_24).into(iconView);
        Bundle extras = getIntent().getExtras();
        // The code is used as a preference key, a database path segment, a request field and a URL
        // suffix; checkInventory also runs Integer.parseInt on it, so that path needs a numeric
        // string.
        drugCode = extras.getString("Drug_Code");

        // Setting the loading spinner visible
        progressBar = findViewById(R.id.parchi_progress);
        progressBar.setVisibility(View.VISIBLE);

        // Setting all the text views
        drugCodeView = findViewById(R.id.product_drug_code);
        compView = findViewById(R.id.product_comp);
        packetView = findViewById(R.id.product_packet);
        rateView = findViewById(R.id.product_rate);
        generalInfoView = findViewById(R.id.general_info);
        generalInfoTitle = findViewById(R.id.general_info_title);
        ConstraintLayout constraintLayout = findViewById(R.id.constraint2);
        // An alpha of 179 out of 255 makes the background about 70% opaque.
        constraintLayout.getBackground().setAlpha(179);
        generalInfoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title lets the text grow to 100 lines; nothing in this class shrinks
                // it back.
                generalInfoView.setMaxLines(100);
            }
        });

        // Setting the add button
        addButton = findViewById(R.id.product_add);

        // Setting the viewPager
        viewPager = findViewById(R.id.product_viewpager);

        // Setting the wishlist icon
        wishlistIcon = findViewById(R.id.wishlist);

        //Setting Product Information
        FirebaseDatabase infoDB = FirebaseDatabase.getInstance();

        // On an existing snapshot, the text is "Product Information:" plus the snapshot value's
        // toString, followed by the fixed general paragraph; otherwise only the fixed paragraph is
        // shown. onCancelled leaves the text unchanged.
        ValueEventListener infoEventListener = new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    String text_add = "";
                    text_add += "Product Information: \n \n";
                    text_add = text_add + dataSnapshot.getValue().toString() + " \n \n";
                    String add_on = "";
                    add_on = add_on + "General Information: \n \n" + " National Accredidation Board of Labratories (NABL) tested," +
                            " World Health Organization (WHO) Good Manufacturing Practices (GMP) certified," +
                            " Pradhan Mantri Bhartiya Jan Aushadhi Pariyojana provides reliable generic medicine at an Affordable Price." + " \n \n";
                    generalInfoView.setText(text_add + add_on);
                } else {
                    generalInfoView.setText(("General Information: \n \n" + "National Accredidation Board of Labratories (NABL) tested," +
                            " World Health Organization (WHO) Good Manufacturing Practices (GMP) certified," +
                            " Pradhan Mantri Bhartiya Jan Aushadhi Pariyojana provides reliable generic medicine at an Affordable Price." + " \n \n"));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        // A single-value listener reads the node once; later changes to the node do not update the
        // page.
        infoDB.getReference("Product_Description/" + this.drugCode).addListenerForSingleValueEvent(infoEventListener);

        Map<String, ArrayList<CartItem2>> similarObjectMap = new HashMap<>();
        Set<String> similarObjectSet = new TreeSet();
        ArrayList<String> similarObjectNames = new ArrayList<>();

        // This client is used only for the drug-info request; the similar-products request and
        // checkInventory each build a new client.
        OkHttpClient client = createHttpClient();

        //Setting Current Cart Item Object
        this.items.add(retrieveObject(drugCode));

        if (this.items.get(0) == null) {
            // The body is built by concatenation; for the code 123 it is {"JA_UserChoice":"123"}.
            String json = "{" + "\"" + "JA_UserChoice" + "\"" + ":" + "\"" + this.drugCode + "\"" + "}";

            final MediaType JSON = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(JSON, json);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://service.example/api/jan_aushadhi/medicne");
            requestBuilder.post(body);
            Request request = requestBuilder.build();

            Call call = client.newCall(request);
            // On this path nothing in onCreate hides the spinner or binds the details.
            call.enqueue(new DrugInfoCallback(this));
        } else {
            loadImages();
            bindDetails();
            checkInventory();
            // INVISIBLE hides the spinner but keeps its space in the layout.
            progressBar.setVisibility(View.INVISIBLE);
        }
        // Fetching similar objects:
        Request.Builder requestBuilder = new Request.Builder();
        // This request is sent whether or not the product was cached, so its callback can finish
        // before or after the others.
        requestBuilder.url("https://service.example/api/validation/jak/similar-products/" + drugCode);
        final Request request = requestBuilder.build();

        Call call = createHttpClient().newCall(request);
        call.enqueue(new SimilarItemsCallback(this));
    }

    /**
     * Returns null when nothing is stored for the code (it is then fetched), and on IOException or
     * ClassCastException. Otherwise it returns the stored item.
     */
    private CartItem2 retrieveObject(String item) {
        // Reads the stored item for this drug code from SharedPreferences
        SharedPreferences sharedPreferencesDaily = getSharedPreferences("stored_items", Context.MODE_PRIVATE);
        CartItem2 objectToReturn = null;
        if (!sharedPreferencesDaily.contains(item)) {
            return null;
        }

        try {
            // The key is known to exist here, so the default argument is only built, not returned.
            // If the stored value is not a String, getString throws ClassCastException, which the
            // catch below turns into null.
            objectToReturn = (CartItem2) ObjectSerializer.deserialize(sharedPreferencesDaily.getString(item, ObjectSerializer.serialize(new CartItem2())));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassCastException cce) {
            objectToReturn = null;
        }

        return objectToReturn;
    }

    public final void loadImages() {

        // The folder name is the product's id, so images are listed from a folder per product.
        String path = "/images/drug_photos/minImages/" + items.get(0).id;
        StorageReference listRef = FirebaseStorage.getInstance().getReference(path);

        final ArrayList<String> urls = new ArrayList<String>();

        // Only a success listener is attached; if listing fails, the pager gets no adapter.
        Task<ListResult> allDrugs = listRef.listAll();
        allDrugs.addOnSuccessListener(new OnSuccessListener<ListResult>() {
            @Override
            public void onSuccess(ListResult listResult) {
                for (StorageReference item : listResult.getItems()) {
                    // Each entry is the folder path plus the file name; for id 42 and file a.jpg
                    // this gives "/images/drug_photos/minImages/42/a.jpg".
                    urls.add(path + "/" + item.getName());
                }

                if (urls.size() > 0) {
                    PicVidAdapter picVidAdapter = new PicVidAdapter(product_page.this, urls);
                    viewPager.setAdapter(picVidAdapter);
                    TabLayout tabLayout = findViewById(R.id.product_tab_layout);
                    // Inside this anonymous listener, this is the OnSuccessListener instance, not
                    // the activity.
                    TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new ProductTabListener(this));
                    tabLayoutMediator.attach();
                } else {
                    // An empty folder still yields one page: a single "Fallback" entry paired with
                    // ProductTabCallback instead of ProductTabListener.
                    urls.add("Fallback");
                    PicVidAdapter picVidAdapter = new PicVidAdapter(product_page.this, urls);
                    viewPager.setAdapter(picVidAdapter);
                    TabLayout tabLayout = findViewById(R.id.product_tab_layout);
                    TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new ProductTabCallback(this));
                    tabLayoutMediator.attach();
                }
            }
        });
    }

    /**
     * Each call builds a new client with a 10-second connect timeout, a 10-second write timeout
     * and a 30-second read timeout.
     */
    public static OkHttpClient createHttpClient() {
        final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        httpBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        httpBuilder.readTimeout(30L, TimeUnit.SECONDS);

        return httpBuilder.build();
    }

    /**
     * A static entry point that reruns loadImages on the given page, which therefore must already
     * have a non-null item at index 0.
     */
    public static void refreshImages(product_page page) {
        page.loadImages();
    }

    public final void bindDetails() {

        CartItem2 dailyWishlistItem = this.items.get(0);

        // When id is null, nothing is bound and every view keeps its layout text.
        if (dailyWishlistItem.id != null) {
            //Setting Drug Code
            drugCodeView.setText(new StringBuilder().append("Drug Code: ").append(dailyWishlistItem.id.toString()).toString());
            //Setting Composition
            compView.setText(formatter.format(dailyWishlistItem.name));
            // The name is shown first. If imageUrl differs, the formatted imageUrl replaces it,
            // and tapping the view switches to formatAlt of the name; there is no tap back.
            if (!dailyWishlistItem.name.equals(dailyWishlistItem.imageUrl)) {
                compView.setText(formatter.format(dailyWishlistItem.imageUrl));
                compView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        compView.setText(formatter.formatAlt(dailyWishlistItem.name));
                    }
                });
            }
            //Setting Rate
            rateView.setText(new StringBuilder().append("Rs. ").append(dailyWishlistItem.mrp).append("").toString());
            //Setting Packet Size
            if (dailyWishlistItem.brand.equals("Tablet/Capsule")) {
                packetView.setText(new StringBuilder().append("strip(s) of ").append(dailyWishlistItem.price).append(" tablets").toString());
            } else if (dailyWishlistItem.brand.equals("drops")) {
                packetView.setText(new StringBuilder().append("vial(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("enema")) {
                packetView.setText(new StringBuilder().append("enemas(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("Gel/Cream/Ointment") || dailyWishlistItem.brand.equals("glue")) {
                packetView.setText(new StringBuilder().append("containers(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("gum")) {
                packetView.setText(new StringBuilder().append("packets(s) of ").append(dailyWishlistItem.price).append(" sticks").toString());
            } else if (dailyWishlistItem.brand.equals("inhalation vapours")) {
                packetView.setText(new StringBuilder().append("containers(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("inhaler")) {
                packetView.setText(new StringBuilder().append("inhalers(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("Injection")) {
                packetView.setText(new StringBuilder().append("vials(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("iut")) {
                packetView.setText("iuts");
            } else if (dailyWishlistItem.brand.equals("kit")) {
                packetView.setText("kits");
            } else if (dailyWishlistItem.brand.equals("nail laquer")) {
                packetView.setText(new StringBuilder().append("vials(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("paste")) {
                packetView.setText(new StringBuilder().append("containers(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("patch")) {
                packetView.setText("patch(es)");
            } else if (dailyWishlistItem.brand.equals("Pessary")) {
                packetView.setText(new StringBuilder().append("strip(s) of ").append(dailyWishlistItem.price).append(" tablets").toString());
            } else if (dailyWishlistItem.brand.equals("powder")) {
                packetView.setText(new StringBuilder().append("packet(s) of ").append(dailyWishlistItem.price).append(" gm").toString());
            } else if (dailyWishlistItem.brand.equals("respule")) {
                packetView.setText(new StringBuilder().append("vial(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("ring")) {
                packetView.setText("rings");
            } else if (dailyWishlistItem.brand.equals("rub")) {
                packetView.setText(new StringBuilder().append("rub(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("shampoo")) {
                packetView.setText(new StringBuilder().append("bottle(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("soap")) {
                packetView.setText(new StringBuilder().append("soap(s) of ").append(dailyWishlistItem.price).append(" gm").toString());
            } else if (dailyWishlistItem.brand.equals("spray")) {
                packetView.setText(new StringBuilder().append("spray(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("Suspension/Syrup")) {
                packetView.setText(new StringBuilder().append("bottles(s) of ").append(dailyWishlistItem.price).append(" ml").toString());
            } else if (dailyWishlistItem.brand.equals("vaginal cream")) {
                packetView.setText(new StringBuilder().append("containers(s) of ").append(dailyWishlistItem.price).append(" gm").toString());
            }
        }
    }

    public final void checkInventory() {

        ArrayList<Integer> temp_drug_codes = new ArrayList<>();
        // This parse throws NumberFormatException when the drug code is not numeric.
        temp_drug_codes.add(Integer.parseInt(this.drugCode));

        Map<String, Object> postData = new HashMap<>();
        postData.put("location", "noi");
        postData.put("drug_codes", temp_drug_codes);
        // The body holds a fixed location string and the drug code as a one-element list; as a
        // JSON array it looks like "drug_codes":[123].
        JSONObject jsonObject = new JSONObject(postData);

        final MediaType JSON = MediaType.parse("application/json");
        RequestBody reqBody = RequestBody.create(JSON, jsonObject.toString());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://inventory.example/api/inventory/TI/drug-codes");
        requestBuilder.post(reqBody);
        Request request = requestBuilder.build();

        Call call = createHttpClient().newCall(request);
        // The callbacks run on an OkHttp background thread, so every view change is posted through
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                // Without the stock the add button stays hidden; the wishlist does not need it.
                runOnUiThread(() -> {
                    Toast.makeText(product_page.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    wishlistIcon.setOnClickListener(new WishlistClickListener(product_page.this));
                });
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {
                // The body is read on the background thread; an empty body skips everything, so
                // the add button stays hidden and the wishlist gets no listener.
                final String responseBody = response.body().string();
                if (!responseBody.equals("")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                JSONObject inventoryResponse = new JSONObject(responseBody);
                                if (inventoryResponse.getBoolean("success")) {
                                    JSONArray itemData = inventoryResponse.getJSONArray("data");
                                    if (itemData.length() > 0) {
                                        // Only the first record is checked; its quantity is parsed
                                        // from its string form, so "5" marks the product in stock
                                        // and "0" leaves inStock false.
                                        Boolean check = (Integer.parseInt(((JSONObject) itemData.get(0)).get("quantity").toString()) > 0);
                                        if (check) {
                                            inStock = true;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The add button becomes visible only here, after a non-empty
                            // response.
                            addButton.setVisibility(View.VISIBLE);
                            //Setting Product Page Cart Handler
                            if (inStock) {
                                addButton.setOnClickListener(new AddToCartClickListener(product_page.this));
                            } else {
                                addButton.setText("Get Substitute");
                                addButton.setOnClickListener(new SubstituteClickListener(product_page.this));
                            }
                            //Wishlist Handler
                            wishlistIcon.setOnClickListener(new WishlistClickListener(product_page.this));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!isDestroyed()) {
            Glide.with(this).onDestroy();
        }
    }
}
