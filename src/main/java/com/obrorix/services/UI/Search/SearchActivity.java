/*
 * Drives a two-tab medicine search screen. The toolbar's search callback stores the query and
 * calls applySearch, which recolours the tab strip and refilters the cached Jan Aushadhi products
 * into a two-column grid. On the Branded tab, with a query longer than two characters, it either
 * posts the query's two-character prefix to the names endpoint or, when that prefix equals
 * lastPrefix, refilters brandedList locally. Cart changes from the grid rebuild the toolbar, and
 * fetchMedicineDetails posts a chosen name to the details endpoint on its own client. onCreate
 * must bind views, load the cache and create phoneLogin before the toolbar and first filter run.
 */
package com.obrorix.services.UI.Search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.obrorix.services.R;

import app.location.PhoneLogin;
import app.location.ItemCache;
import app.location.LocationHelper;
import app.location.ToolbarBinder;
import app.cart.adapter.CartItem2;
import app.order.invoice.OrderEnvelope;
import app.search.ui.BrandAdapter;
import app.search.ui.ConversionResponseCallback;
import app.search.ui.DrugGridAdapter;
import app.search.ui.EmptyNameToastRunnable;
import app.search.ui.SearchResponseCallback;
import app.search.ui.SearchTabListener;
import app.home.sort.StringLengthComparable;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends AppCompatActivity {

    /**
     * Display size in pixels, filled in onCreate and handed to each DrugGridAdapter; zero until
     * then.
     */
    public int screenHeight, screenWidth;
    public Toolbar toolbar;
    public ConstraintLayout notFoundLayout;
    public ImageView notFoundImage;
    public ToolbarBinder toolbarHelper;
    public RecyclerView recyclerView;
    public PhoneLogin phoneLogin;
    public TabLayout tabLayout;
    /**
     * janAushadhiProducts comes from ItemCache; filteredJanAushadhi is either a new list of
     * matches or the same list object when the query is empty.
     */
    public ArrayList<CartItem2> janAushadhiProducts, filteredJanAushadhi;
    /**
     * brandedList is the source whose keys filterBrandedResults matches; filteredBranded is
     * replaced with a new list on each local refilter.
     */
    public ArrayList<StringLengthComparable> brandedList = new ArrayList<>(), filteredBranded = new ArrayList<>();
    /**
     * searchQuery is the latest toolbar text; searchPrefix is its first two characters, compared
     * with lastPrefix to decide whether the names request is sent again.
     */
    public String searchQuery = "", searchPrefix = "", lastPrefix = "";
    /**
     * Compared with contains in applySearch and filterJanAushadhiResults, so any text holding "Jan
     * Aushadhi" or "Branded" picks that branch; the screen starts on the first tab.
     */
    public String selectedTab = "Jan Aushadhi";
    public RecyclerView conversionList;
    public ArrayList<OrderEnvelope> medicines = new ArrayList<>();
    public Request request;
    public OkHttpClient httpClient;
    public ProgressBar progressBar;
    /**
     * Set to true after the first short-query warning and never reset in this class, so that toast
     * shows at most once per activity instance.
     */
    public Boolean shortQueryWarned = false;

    public static void applySearch(SearchActivity activity) {
        int tabColor;
        // Each tab gets its own selected-tab drawable, and the not-found layout is hidden on
        // either tab.
        if (activity.selectedTab.contains("Jan Aushadhi")) {
            activity.hideNotFound();
            tabColor = R.drawable.tab_selected_search;
            activity.setTabBackground(tabColor);
        } else if (activity.selectedTab.contains("Branded")) {
            activity.hideNotFound();
            tabColor = R.drawable.tab_selected_search_brand;
            activity.setTabBackground(tabColor);
        }
        // Runs on every search, but filterJanAushadhiResults does nothing unless the Jan Aushadhi
        // tab is selected and products are loaded.
        activity.filterJanAushadhiResults();
        // Length above 2 is required: for "ab" the Branded branch clears the list and may warn,
        // for "abc" it searches.
        if (activity.searchQuery.length() > 2) {
            if (activity.selectedTab.contains("Branded")) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.searchQuery.replaceAll("\\s+", "-");
                // Only the first two characters go to the server, so "abcdef" sends "ab"; the full
                // query is then matched locally by filterBrandedResults.
                activity.searchPrefix = activity.searchQuery.substring(0, 2);
                // JSONObject.quote escapes quotes and backslashes in the prefix, so the hand-built
                // body stays valid JSON.
                String payload = "{\"demand\":" + JSONObject.quote(activity.searchPrefix) + "}";
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), payload);
                Request.Builder requestBuilder = new Request.Builder();
                Request request = requestBuilder
                        .url("https://medicine-api.example/api/medicine/names")
                        .post(body)
                        .build();
                activity.request = request;
                // A matching prefix skips the network: brandedList is filtered against the full
                // query and shown at once, and showBrandedResults hides the progress bar shown
                // above.
                if (!activity.searchPrefix.equals(activity.lastPrefix)) {
                    Call call = activity.httpClient.newCall(activity.request);
                    // enqueue runs the call on OkHttp's dispatcher threads, so the UI thread does
                    // not block while waiting.
                    SearchResponseCallback received = new SearchResponseCallback(activity, request);
                    call.enqueue(received);
                } else {
                    activity.filterBrandedResults();
                    activity.showBrandedResults(activity.filteredBranded);
                }
            }
        } else {
            if (activity.selectedTab.contains("Branded")) {
                // Clearing the adapter empties the branded list while the query is too short.
                activity.recyclerView.setAdapter(null);
                if (!activity.shortQueryWarned) {
                    Context context = activity;
                    Toast.makeText(context, "You must enter more than 2 characters to search.",
                            Toast.LENGTH_SHORT).show();
                    activity.shortQueryWarned = !activity.shortQueryWarned;
                }
            }
        }
    }

    public static void fetchMedicineDetails(SearchActivity activity, String name) {
        // An empty name sends nothing and posts EmptyNameToastRunnable to the UI thread; otherwise
        // the progress bar is shown and the JSON-quoted name is posted as userchoice.
        if (!name.equals("")) {
            activity.progressBar.setVisibility(View.VISIBLE);
            String payload = "{\"userchoice\":" + JSONObject.quote(name) + "}";
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), payload);
            Request.Builder requestBuilder = new Request.Builder();
            Request request = requestBuilder
                    .url("https://medicine-api.example/api/medicine/details")
                    .post(body)
                    .build();
            // dedicated client with longer timeouts for the details request
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connect and write wait up to 10 s each and the read up to 30 s; the client is
            // rebuilt on each call, so these settings never touch httpClient.
            clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            Call call = clientBuilder.build().newCall(request);
            // ConversionResponseCallback gets the activity and handles the reply on OkHttp's
            // background thread.
            ConversionResponseCallback received = new ConversionResponseCallback(activity);
            call.enqueue(received);
        } else {
            activity.runOnUiThread(new EmptyNameToastRunnable(activity));
        }
    }

    /**
     * Case-sensitive substring match of searchQuery against each key, kept in brandedList order;
     * query "ol" keeps "Xolo" but not "XOLO".
     */
    public final void filterBrandedResults() {
        filteredBranded = new ArrayList<>();
        for (int i = 0; i < brandedList.size(); i++) {
            if (brandedList.get(i).key.contains(searchQuery)) {
                filteredBranded.add(brandedList.get(i));
            }
        }

        // The toast only warns; the local path in applySearch still shows the empty list.
        if (filteredBranded.size() == 0) {
            Toast.makeText(SearchActivity.this,
                    "Did you misspell? Your Medicine Does not Appear to be in Our Database. Please Upload your Prescription to Convert.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    public final void filterJanAushadhiResults() {
        // Does nothing on the Branded tab or before the cache has supplied a list, leaving the
        // current adapter in place.
        if (selectedTab.contains("Jan Aushadhi") && janAushadhiProducts != null) {
            if (!searchQuery.equals("")) {
                // A query of one to nine digits is treated as a product id; nine digits stay below
                // Integer.MAX_VALUE, so parseInt cannot overflow, and "0042" parses to 42 and
                // matches id 42 only.
                if (searchQuery.toString().matches("\\d{1,9}")) {
                    filteredJanAushadhi = new ArrayList<>();
                    for (int i = 0; i < janAushadhiProducts.size(); i++) {
                        if (Integer.parseInt(searchQuery.toString()) == janAushadhiProducts.get(i).id) {
                            CartItem2 value = janAushadhiProducts.get(i);
                            filteredJanAushadhi.add(value);
                        }
                    }
                } else {
                    filteredJanAushadhi = new ArrayList<>();
                    for (int i = 0; i < janAushadhiProducts.size(); i++) {
                        // Non-numeric queries use a case-sensitive substring match on imageUrl or
                        // name; a hit in either field keeps the product.
                        if (janAushadhiProducts.get(i).imageUrl.contains(searchQuery)
                                || janAushadhiProducts.get(i).name.contains(searchQuery)) {
                            filteredJanAushadhi.add(janAushadhiProducts.get(i));
                        }
                    }
                }

            } else {
                // An empty query shows every product, sharing the cached list rather than copying
                // it.
                filteredJanAushadhi = janAushadhiProducts;
            }

            // The first tab's label carries the match count, e.g. "Jan Aushadhi (3)".
            tabLayout.getTabAt(0).setText("Jan Aushadhi (" + filteredJanAushadhi.size() + ")");
            DrugGridAdapter adapter = new DrugGridAdapter(this, filteredJanAushadhi, screenHeight, screenWidth);
            // Quantity changes and new items go to the adapter's cart manager, then refreshToolbar
            // rebuilds the toolbar with a new ToolbarBinder.
            adapter.listener = new DrugGridAdapter.ResultListener() {
                @Override
                public void onQuantityChanged(CartItem2 item) {
                    adapter.cartManager.updateItemQuantity(item);
                    refreshToolbar(SearchActivity.this);
                }

                @Override
                public void onItemAdded(CartItem2 item) {
                    adapter.cartManager.addItemToCart(item);
                    refreshToolbar(SearchActivity.this);
                }
            };
            // A new adapter and a two-column GridLayoutManager are set on every filter, replacing
            // whatever the Branded tab showed.
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        }
    }

    public final void setTabBackground(int tabColor) {
        // The TabLayout's first child is the strip that holds one view per tab.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                // Padding is saved first because setting a background drawable can replace a
                // view's padding with the drawable's own; restoring it keeps tab sizes unchanged.
                int paddingStart = tabView.getPaddingStart();
                int paddingTop = tabView.getPaddingTop();
                int paddingEnd = tabView.getPaddingEnd();
                int paddingBottom = tabView.getPaddingBottom();
                ViewCompat.setBackground(tabView, AppCompatResources.getDrawable(tabView.getContext(), tabColor));
                tabView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }
    }

    public final void setupToolbar() {
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Each call builds a new ToolbarBinder whose search callback stores the query and reruns
        // applySearch, so refreshToolbar replaces the previous binder.
        toolbarHelper = new ToolbarBinder();
        toolbarHelper.searchCallback = new ToolbarBinder.SearchCallback() {
            @Override
            public void onSearched(String query) {
                searchQuery = query;
                applySearch(SearchActivity.this);
            }
        };

        // phoneLogin must already exist; onCreate creates it before calling setupToolbar.
        toolbarHelper.setupActivityToolbar(this, toolbar, phoneLogin);
    }

    public void showBrandedResults(ArrayList<StringLengthComparable> conversionItems) {
        progressBar.setVisibility(View.GONE);
        // Sorts the caller's list in place using StringLengthComparable's ordering before it is
        // displayed.
        Collections.sort(conversionItems);
        BrandAdapter adapter = new BrandAdapter(this, conversionItems);
        adapter.callbacks = new BrandAdapter.SearchCallbacks() {
            @Override
            public void addBrandItem(String colour, View view, BrandAdapter adapter) {
                // The view must carry its BrandViewHolder as its tag, since the cast reads it from
                // there.
                adapter.brandPressed(view, colour, (BrandAdapter.BrandViewHolder) view.getTag());
            }

            @Override
            public void openComparison(String name, Context context) {
                String URL = "https://medicine-api.example/api/medicine/details/";
                // Runs of whitespace become single hyphens, so "Foo Bar  500" opens
                // .../details/Foo-Bar-500 in CompareActivity through the url extra.
                name = name.replaceAll("\\s+", "-");
                URL = URL + name;
                Intent intent = new Intent(context, CompareActivity.class);
                intent.putExtra("url", URL);
                startActivity(intent);
            }

        };
        recyclerView.setAdapter(adapter);
        // Branded results use a vertical list, replacing the grid set by the Jan Aushadhi filter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tabLayout.getTabAt(1).setText("Branded (" + conversionItems.size() + ")");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // This shared client serves the names requests sent from applySearch.
        httpClient = new OkHttpClient();
        recyclerView = findViewById(R.id.recycler);
        conversionList = findViewById(R.id.conv);
        notFoundImage = findViewById(R.id.image);
        progressBar = findViewById(R.id.progress);
        notFoundLayout = findViewById(R.id.not_found);
        Glide.with(this).load(R.drawable.not_found).into(notFoundImage);
        ItemCache itemCache = new ItemCache(getApplicationContext());
        // When the cache finishes saving fresh data, the product list is reloaded; the grid picks
        // it up on the next filterJanAushadhiResults call.
        itemCache.listener = new ItemCache.SaveListener() {
            @Override
            public void onSaved() {
                janAushadhiProducts = itemCache.loadMarketplaceItems();
            }
        };
        //get the stored Jan Aushadhi products
        itemCache.refreshIfStale(progressBar);
        // Read at once as well, so already stored items are searchable before any refresh ends;
        // size() is called directly, so this must return a list, possibly empty.
        janAushadhiProducts = itemCache.loadMarketplaceItems();
        if (janAushadhiProducts.size() == 0) {
            Toast.makeText(this, "Unable to Product List. We are pulling again from server." +
                    " Check your Internet Connection.", Toast.LENGTH_SHORT).show();
        }
        // Screen size must be known before filterJanAushadhiResults builds its adapter at the end
        // of onCreate.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        phoneLogin = new PhoneLogin(this, progressBar);
        tabLayout = findViewById(R.id.tabs);
        // Tabs start with the Jan Aushadhi colour, matching the initial selectedTab.
        setTabBackground(R.drawable.tab_selected_search);
        tabLayout.addOnTabSelectedListener(new SearchTabListener(this));

        setupToolbar();
        // Needs tabLayout and the screen size set above; searchQuery starts empty, so every cached
        // product is shown first.
        filterJanAushadhiResults();

    }

    public static void refreshToolbar(SearchActivity activity) {
        activity.setupToolbar();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled; a grant in the first result loads the user's location,
        // while a denial or an empty result array from a cancelled request shows the set-location
        // message.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper locationHelper = new LocationHelper(this);
                locationHelper.loadUserLocation();
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_set_location),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    public final void hideNotFound() {
        if (notFoundLayout.getVisibility() == View.VISIBLE) {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

}
