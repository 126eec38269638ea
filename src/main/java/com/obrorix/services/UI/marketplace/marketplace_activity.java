/*
 * Shows the marketplace screen for one subcategory, chosen by two position extras in the launching
 * intent, together with a toolbar that has a cart badge and a locality label. onCreate wires the
 * toolbar, the filter toggle and the intent positions, then calls loadMarketplace. loadMarketplace
 * reads the serialized item list from preferences, keeps items whose category contains the chosen
 * type, and groups them by child subcategory, with an "Others" group for the rest. The groups fill
 * the grid, and a filter list narrows the grid to the categories the user has toggled. all_items,
 * filtered_items, categories and selectedCategories are shared between loadMarketplace and the
 * filter callback.
 */
package com.obrorix.services.UI.marketplace;

import app.util.LocaleHelper;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.R;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.database.DatabaseReference;

import app.location.Category;
import app.location.CartClickListener;
import app.location.CartCountListener;
import app.location.CategoryLoader;
import app.location.ItemCache;
import app.location.LocationClickListener;
import app.location.LocationHelper;
import app.location.PhoneLogin;
import app.location.TextValueListener;
import app.location.ToolbarBinder;

import app.cart.adapter.CartItemsAdapter;
import app.cart.adapter.CartItem2;
import app.cart.adapter.FilterAdapter;
import app.cart.adapter.MarketSectionAdapter;
import app.cart.adapter.MarketplaceActionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import com.google.firebase.database.FirebaseDatabase;
import common.serialization.ObjectSerializer;

public class marketplace_activity extends AppCompatActivity{


    /**
     * One inner list per category group, as built by loadMarketplace; every group is created with
     * at least one item.
     */
    public ArrayList<ArrayList<CartItem2>> all_items = new ArrayList<>();
    /**
     * What the grid shows after filtering; with nothing selected it is the same list object as
     * all_items.
     */
    public ArrayList<ArrayList<CartItem2>> filtered_items = new ArrayList<>();



    public static SharedPreferences partnerPreferences;
    public MarketSectionAdapter gridAdapter;
    public RecyclerView marketplaceGrid,filterRecycler;
    public ArrayList<String> categories = new ArrayList<>();
    public ArrayList<String>  selectedCategories = new ArrayList<>();

    public PhoneLogin phoneLogin;
    /**
     * Positions from the intent extras "pos1" and "pos2"; -1 when an extra is absent.
     */
    public Integer categoryIndex, itemIndex;
    public ProgressBar progressBar;
    public ImageView arrowView;
    public DatabaseReference localityRef;
    public TextValueListener localityListener;


    /**
     * Rebuilds the cache's categories and groups from stored items, then binds the filter list and
     * the grid, or shows the progress bar and a toast when nothing could be read.
     */
    public void loadMarketplace(ItemCache cache) {
        // Indexes the loaded tree twice, first by category and then by subcategory, so both
        // indexes must be valid positions.
        Category category1 = new CategoryLoader().loadCategories(cache.context).get(categoryIndex).subcategories.get(itemIndex);
        String typeToSearch = category1.title;

        cache.categories = new ArrayList<>();
        for (int i = 0; i < category1.subcategories.size(); i++) {
            cache.categories.add(category1.subcategories.get(i).title);
        }

        // Groups the stored items of the chosen type by subcategory
        SharedPreferences storedItems = cache.context.getSharedPreferences("stored_items_marketplace", MODE_PRIVATE);
        HashMap<String, Object> marketplaceData = null;
        try {
            // A missing "items" key falls back to a serialized empty list, so the loop simply
            // finds no items.
            ArrayList<CartItem2> items = (ArrayList<CartItem2>) ObjectSerializer.deserialize(storedItems.getString("items", ObjectSerializer.serialize(new ArrayList<>())));
            ArrayList<CartItem2> matchingItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Case-insensitive substring match, so a type "Fruit" keeps an item whose category
                // is "Fresh Fruits".
                if (items.get(i).category.toLowerCase().contains(typeToSearch.toLowerCase())) {
                    matchingItems.add(items.get(i));
                }
            }

            cache.itemsByCategory = new HashMap<>();
            cache.groupedItems = new ArrayList<>();
            // An item can match several subcategories and goes into each matching group as a
            // separate copy carrying that subcategory's title. For example, subcategories "Apple"
            // and "Green" both match "Green Apple".
            for (int i = 0; i < matchingItems.size(); i++) {
                boolean unmatched = true;
                // With no subcategories this loop never runs, so no item is grouped and only
                // "Others" is left as a category.
                for (int j = 0; j < cache.categories.size(); j++) {
                    CartItem2 item = matchingItems.get(i);
                    CartItem2 copy = cache.copyItem(item);
                    if (matchingItems.get(i).category.toLowerCase().contains(cache.categories.get(j).toLowerCase())) {
                        copy.category = cache.categories.get(j);
                        unmatched = false;
                        if (cache.itemsByCategory.containsKey(cache.categories.get(j))) {
                            cache.itemsByCategory.get(cache.categories.get(j)).add(copy);
                        } else {
                            ArrayList<CartItem2> group = new ArrayList<>();
                            group.add(copy);
                            cache.itemsByCategory.put(cache.categories.get(j), group);
                        }
                    }

                    // Items that match no subcategory go under "Others"
                    if (j == cache.categories.size() - 1 && unmatched) {
                        // Unlike matched items, the original item is relabelled and stored, not a
                        // copy.
                        item.category = "Others";
                        if (cache.itemsByCategory.containsKey("Others")) {
                            cache.itemsByCategory.get("Others").add(matchingItems.get(i));
                        } else {
                            ArrayList<CartItem2> group = new ArrayList<>();
                            group.add(matchingItems.get(i));
                            cache.itemsByCategory.put("Others", group);
                        }
                    }
                }
            }

            // Sorting happens before "Others" is appended, so "Others" always stays last. The
            // filter list may name subcategories that have no group.
            Collections.sort(cache.categories);
            // Group order follows the HashMap, not the sorted category list.
            cache.groupedItems = new ArrayList<>(cache.itemsByCategory.values());
            cache.categories.add("Others");

            HashMap<String, Object> data = new HashMap<>();
            data.put("categoryarray", cache.categories);
            data.put("item_list", cache.groupedItems);
            marketplaceData = data;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
        }

        // Stored items that cannot be read leave no categories, which is reported below.
        categories = marketplaceData == null ? new ArrayList<>() : (ArrayList<String>) marketplaceData.get("categoryarray");
        // After a successful read the list holds at least "Others", so it is empty only when
        // reading failed.
        if(categories.size()!=0) {
            FilterAdapter filterAdapter = new FilterAdapter(this, categories);
            filterAdapter.filterListener = new CartItemsAdapter.QuantityListener() {
                @Override
                public void onQuantityChanged(Integer quantity) {

                    // The callback's number is a position in categories; tapping the same entry
                    // twice selects it and then unselects it.
                    if (selectedCategories.contains(categories.get(quantity))) {
                        selectedCategories.remove(categories.get(quantity));
                    } else {
                        selectedCategories.add(categories.get(quantity));
                    }

                    // Clearing every selection brings back the full, unfiltered set of groups.
                    if (selectedCategories.size() == 0) {
                        filtered_items = all_items;
                    } else {
                        filtered_items = new ArrayList<>();
                        for (int i = 0; i < selectedCategories.size(); i++) {
                            for (int j = 0; j < all_items.size(); j++) {
                                // A group's category is taken from its first item, which is safe
                                // because groups are never empty. Results follow the order in
                                // which categories were selected.
                                if (all_items.get(j).get(0).category.toLowerCase().equals(selectedCategories.get(i).toLowerCase())) {
                                    filtered_items.add(all_items.get(j));
                                }
                            }
                        }
                    }

                    // A new adapter is built on every tap instead of updating the old one.
                    gridAdapter = new MarketSectionAdapter(marketplace_activity.this,filtered_items);
                    marketplaceGrid.setAdapter(gridAdapter);
                    marketplaceGrid.setLayoutManager(new LinearLayoutManager(marketplace_activity.this, LinearLayoutManager.VERTICAL, false));

                }
            };

            // Set before any filter tap can happen, since the callback reads all_items.
            all_items = (ArrayList<ArrayList<CartItem2>>) marketplaceData.get("item_list");
            filterRecycler.setAdapter(filterAdapter);
            filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            gridAdapter = new MarketSectionAdapter(this,all_items);

            //Setting up the Main Grid View

            marketplaceGrid.setAdapter(gridAdapter);
            marketplaceGrid.setLayoutManager(
                    new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            progressBar.setVisibility(View.INVISIBLE);

        }else{

            Toast.makeText(this,"Unable to Load Marketplace. Attempting to load Again.",Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Sets up the toolbar and the filter toggle, then loads the marketplace when both intent
     * positions are present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketplace_activity);

        // Static, so it is shared by every instance of this activity.
        partnerPreferences = getSharedPreferences("partner",MODE_PRIVATE);
        SharedPreferences.Editor editor = partnerPreferences.edit();

        LinearLayout cover = findViewById(R.id.marketplace_cover);
        progressBar = findViewById(R.id.marketplace_progress);


        // Shared with the cart and location click listeners below.
        phoneLogin = new PhoneLogin(this, progressBar);

        Toolbar toolbar = findViewById(R.id.marketplace_toolbar);
        setSupportActionBar(toolbar);

        ToolbarBinder toolbarBinder = new ToolbarBinder();
        Context context = getApplicationContext();

        try {
            TextView text_view = toolbar.findViewById(R.id.toolbar_text);
            TextView location = toolbar.findViewById(R.id.location);
            ImageView cart = toolbar.findViewById(R.id.tool_logo);
            ImageView downward_icon = toolbar.findViewById(R.id.downward_icon);

            Glide.with(context).load(R.drawable.cart_med).into(cart);
            Glide.with(context).load(R.drawable.downward_icon).into(downward_icon);

            cart.setOnClickListener(new CartClickListener(toolbarBinder, context, phoneLogin));
            location.setOnClickListener(new LocationClickListener(toolbarBinder, context, phoneLogin));

            AppEventsLogger.newLogger(context);
            FirebaseAnalytics.getInstance(context);

            Integer q = 0;
            StringBuilder b = new StringBuilder();

            SharedPreferences page = context.getSharedPreferences("internal_cart", MODE_PRIVATE);

            try {
                // The badge counts entries in two lists, "Cart" and "Cart_Trans"; for example,
                // lists of 2 and 1 show "3". A missing key counts as zero.
                ArrayList carts = (ArrayList) ObjectSerializer.deserialize(page.getString("Cart", ObjectSerializer.serialize(new ArrayList<>())));
                if(carts!=null)
                    q+=carts.size();
            }catch (IOException e){
                e.printStackTrace();
            }

            try {
                ArrayList carts = (ArrayList) ObjectSerializer.deserialize(page.getString("Cart_Trans", ObjectSerializer.serialize(new ArrayList<>())));
                if(carts!=null)
                    q+=carts.size();
            }catch (IOException e){
                e.printStackTrace();
            }

            // Set Toolbar text view listener
            text_view.setText(b.append(q).append("").toString());

            // The same "internal_cart" file as above, so later cart edits update the badge through
            // the listener.
            SharedPreferences sharedPreferences = context.getSharedPreferences("internal_cart", MODE_PRIVATE);
            CartCountListener countListener = new CartCountListener(toolbarBinder, text_view);
            sharedPreferences.registerOnSharedPreferenceChangeListener(countListener);
            // Preferences keep listeners weakly; the badge view keeps this one alive.
            text_view.setTag(countListener);

            // Set Location listener
            DatabaseReference locality = FirebaseDatabase.getInstance().getReference("Users/" + FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber() + "/Address/locality");
            TextValueListener listener = new TextValueListener(toolbarBinder, location);
            locality.addValueEventListener(listener);
            localityRef = locality;
            localityListener = listener;

        } catch (NullPointerException e) {
            // Unable to set toolbar. User is signed out.
        }


        // Gets the Screen DPI


        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The metrics are filled but not read later in this method.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        marketplaceGrid = findViewById(R.id.marketplace_grid);
        filterRecycler = findViewById(R.id.filter_recycler);

        LinearLayout top_bar = findViewById(R.id.top_bar);
        arrowView = findViewById(R.id.arrow);

        // Each tap flips the filter list between shown and gone and swaps the arrow icon to match.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterRecycler.getVisibility()==View.VISIBLE) {
                    Glide.with(getApplicationContext()).load(R.drawable.downward_arrow_icon).into(arrowView);
                    filterRecycler.setVisibility(View.GONE);
                }
                else {
                    // Opening the filter clears the selection list, but the grid keeps its current
                    // adapter until the next filter tap.
                    selectedCategories = new ArrayList<>();
                    Glide.with(getApplicationContext()).load(R.drawable.upward_arrow).into(arrowView);
                    filterRecycler.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs the toggle once at startup, so the recycler starts in the opposite state from the
        // layout's and the icon matches it.
        arrowView.callOnClick();

        Intent i = getIntent();
        categoryIndex = i.getIntExtra("pos1", -1);
        itemIndex = i.getIntExtra("pos2", -1);

        // Without both extras loadMarketplace would index with -1, so it is skipped.
        if (categoryIndex != -1 && itemIndex != -1) {

            ItemCache cache = new ItemCache(marketplace_activity.this);
            cache.listener = new MarketplaceActionListener(marketplace_activity.this,cache);
            // Runs before loadMarketplace, which reads whatever the stored_items_marketplace
            // preferences hold when it runs.
            cache.refreshIfStale(progressBar);
            loadMarketplace(cache);

        } else {
            Toast.makeText(marketplace_activity.this,"Something Went Wrong ",Toast.LENGTH_SHORT).show();
        }
    }

    /** The locality listener would outlive this screen and keep its views. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the signed-out path skipped the locality setup.
        if (localityRef != null) {
            localityRef.removeEventListener(localityListener);
        }
    }

    /**
     * Wraps the base context with the saved language before any resources load. Any value other
     * than "en", including the default "none", goes through LocaleHelper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences p = newBase.getSharedPreferences("language", MODE_PRIVATE);
        String lang = p.getString("Language","none");

        if (!lang.equals("en")) {
            Context context = LocaleHelper.setLocale(newBase, lang);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        // Only this request code is handled, and only the first result is checked; a grant loads
        // the user's location, anything else shows a prompt to set it.
        if(requestCode==123){
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                LocationHelper helper = new LocationHelper(marketplace_activity.this);
                helper.loadUserLocation();
            }else{
                Toast.makeText(this, getResources().getString(R.string.please_set_location), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
