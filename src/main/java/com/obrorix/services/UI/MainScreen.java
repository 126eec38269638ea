/*
 * Home screen activity. onCreate wires the toolbar, bottom navigation, three action tiles, a
 * banner pager and a product area filled from stored home data, and it refetches that data from
 * the backend when the stored copy is more than a week old. Sign-in state decides how the
 * prescription tile behaves: signed-out users get a phone login prompt, while signed-in users go
 * to prescription upload and have their active order fetched. onPostResume re-applies that choice
 * each time the screen returns. The client, phoneLogin, textFormatter and tile fields are set in
 * onCreate and must exist before loadActiveOrder, showLoggedOutState or selectImage runs.
 */
package com.obrorix.services.UI;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.obrorix.services.R;
import com.obrorix.services.UI.Order.Prescription_Upload;
import com.obrorix.services.UI.Product_Page.product_page;
import com.obrorix.services.UI.marketplace.Category_Activity;

import app.location.AppLaunchHelper;
import app.location.BottomNavSetup;
import app.location.CallRequestClickListener;
import app.location.DismissDialogListener;
import app.location.FirstOptionClickListener;
import app.location.HomeDataCallback;
import app.location.ItemCache;
import app.location.LocationHelper;
import app.location.MainScreenStore;
import app.location.OptionSelector;
import app.location.PhoneLogin;
import app.location.SecondOptionClickListener;
import app.location.TextFormatter;
import app.location.ThirdOptionClickListener;
import app.location.ToolbarBinder;
import app.home.ActiveOrderCallback;
import app.home.BannerAdapter;
import app.home.BannerItem;
import app.home.BannerLoadCallback;
import app.home.PanelImageOneListener;
import app.home.PanelImageThreeListener;
import app.home.PanelImageTwoListener;
import app.home.PanelImageZeroListener;
import app.home.HomeQueryListener;
import app.home.DiabetesCategoryListener;
import app.home.DigestiveCategoryListener;
import app.home.HeartCategoryListener;
import app.ui.products.ProductAddAdapter;
import app.ui.products.ProductListAdapter;
import app.cart.adapter.CartItem2;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MainScreen extends AppCompatActivity {
    public ProgressBar progressBar;
    /**
     * These are the three action tiles. showLoggedOutState and loadActiveOrder replace
     * uploadPrescriptionLayout's click listener, so both may run only after onCreate has assigned
     * it.
     */
    public androidx.constraintlayout.widget.ConstraintLayout
            uploadPrescriptionLayout, orderMedicinesLayout, inboundSalesLayout;
    /**
     * Built once in onCreate with 10 s connect and write timeouts and a 30 s read timeout.
     * loadActiveOrder uses it, and it is also passed to the inbound sales OptionSelector.
     */
    public OkHttpClient client;
    public PhoneLogin phoneLogin;
    public String phoneNumber;
    public TextFormatter textFormatter;

    @Override
    public void onPostResume(){
        super.onPostResume();

        // The check is repeated on every resume, so a sign-in or sign-out made on another screen
        // updates the prescription tile and the active order here.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            showLoggedOutState();
        } else {
            loadActiveOrder();
        }

        // Reapplies on every resume the same background alpha that onCreate sets.
        ConstraintLayout constraintLayout = findViewById(R.id.holder);
        constraintLayout.getBackground().setAlpha(20);
    }

    /**
     * Hides the active order card and makes the prescription tile open the phone login prompt
     * instead of the upload screen.
     */
    public final void showLoggedOutState() {
        androidx.constraintlayout.widget.ConstraintLayout activeOrderLayout =
                this.findViewById(R.id.active_order_constraint);
        activeOrderLayout.setVisibility(View.GONE);

        uploadPrescriptionLayout.setOnClickListener(null);
        uploadPrescriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLogin.showPhonePrompt();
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

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled; any other code gets just the superclass handling.
        switch (requestCode) {


            // A grant loads the user's location. Only grantResults[0] is examined, so if several
            // permissions were requested, the first one alone decides the outcome.
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted: load the user's location.
                    new LocationHelper(this).loadUserLocation();
                } else {
                    // Permission denied: ask the user to set a location.
                    Toast.makeText(this, getResources().getString(R.string.please_set_location),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    public Timer timer;
    /**
     * The next page BannerTimerTask will show. It starts at 1 because page 0 is already showing
     * when the pager is first set up.
     */
    public int bannerIndex = 1;
    /**
     * Each tick switches to the UI thread, because ViewPager2 may only be touched there. It then
     * moves the banner pager forward one page, jumping back to page 0 once bannerIndex exceeds
     * bannerList.size().
     */
    public class BannerTimerTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    final ViewPager2 viewPager = findViewById(R.id.main_banner_ad);
                    if (bannerIndex > bannerList.size()) {
                        bannerIndex = 0;
                        viewPager.setCurrentItem(bannerIndex);
                    } else {
                        viewPager.setCurrentItem(bannerIndex++);
                    }
                }
            });
        }
    }

    public Toolbar toolbar;
    /**
     * onCreate replaces this with a list holding one fallback entry. That entry is the only page
     * for a signed-out user, because the Banner2 read is skipped in that case. The timer task
     * wraps around against this list's size.
     */
    public ArrayList<BannerItem> bannerList = new ArrayList<>();

    @SuppressLint("Range")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);

        // This runs before the sign-in branch further down, so phoneNumber is still null here on a
        // fresh launch. loadActiveOrder repeats this setup once the number is filled in.
        AppLaunchHelper sessionHelper = new AppLaunchHelper(this, phoneNumber);
        sessionHelper.initSession();
        sessionHelper.checkForUpdate();

        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS) // connect timeout
                .writeTimeout(10, TimeUnit.SECONDS)   // write timeout
                .readTimeout(30, TimeUnit.SECONDS);   // read timeout
        // The client must be built before the loadActiveOrder call later in this method, because
        // that method queues its request on client.
        client = builder.build();

        // These lookups must come before showLoggedOutState or loadActiveOrder, both of which set
        // listeners on uploadPrescriptionLayout.
        uploadPrescriptionLayout = findViewById(R.id.upload_prescription);
        orderMedicinesLayout = findViewById(R.id.order_medicines);
        inboundSalesLayout = findViewById(R.id.inbound_sales);

        progressBar = findViewById(R.id.mainProgressbar);
        // Currently logged in user
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser CurrentFbuser = mAuth.getCurrentUser();
        new ItemCache(getApplicationContext()).refreshIfStale(null);

        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // PhoneLogin shares the activity's progress bar. When a login completes, its callback runs
        // loadActiveOrder, so the tile and the active order switch to the signed-in state without
        // waiting for a resume.
        phoneLogin = new PhoneLogin(this, progressBar);
        phoneLogin.loginCallback = new PhoneLogin.LoginCallback() {
            @Override
            public void onComplete() {
                loadActiveOrder();
            }
        };

        ToolbarBinder toolbarBinder = new ToolbarBinder();
        // The binder receives phoneLogin, so this must run after phoneLogin is created above.
        toolbarBinder.setupActivityToolbar(this, toolbar, this.phoneLogin);

        final BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // BottomNavSetup is used only for what its constructor does; the instance is not kept.
        new BottomNavSetup(bottomNavigationView, this);

        final ImageView offersImage = findViewById(R.id.image1);
        ImageView uploadImage = findViewById(R.id.image2);
        ImageView salesImage = findViewById(R.id.image3);
        // This is the TextFormatter field that selectImage uses, so it must be set before
        // populatePanels.
        this.textFormatter = new TextFormatter();

        Glide.with(this)
                .load(R.drawable.upload_parchi_icon).into(uploadImage);

        Glide.with(this)
                .load(R.drawable.marketplace_icon).into(offersImage);

        Glide.with(this)
                .load(R.drawable.inbound_sales_icon).into(salesImage);

        ConstraintLayout constraintLayout = findViewById(R.id.holder);
        // setAlpha takes values from 0 to 255, so 20 leaves the background about 8% opaque.
        constraintLayout.getBackground().setAlpha(20);

        // Order Medicines opens the category marketplace whether or not a user is signed in.
        orderMedicinesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainActivity = new Intent(MainScreen.this, Category_Activity.class);
                startActivity(mainActivity);
            }
        });

        // A new inbound sales dialog and OptionSelector are built on every tap, so no selection
        // carries over from an earlier dialog.
        inboundSalesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionSelector salesSelector = new OptionSelector(MainScreen.this, client);
                Dialog dialog = new Dialog(salesSelector.context);
                dialog.setContentView(R.layout.inbound_sales_dialog);
                // Copying the window's current attributes first keeps its other settings, while
                // the width is set to full screen and the height to fit the content.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // A transparent window background lets the dialog layout's own shape show in place
                // of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                EditText phoneInput = dialog.findViewById(R.id.phone);
                EditText reasonInput = dialog.findViewById(R.id.reason);
                Button firstOption = dialog.findViewById(R.id.but1);
                Button secondOption = dialog.findViewById(R.id.but2);
                Button thirdOption = dialog.findViewById(R.id.but3);
                Button closeButton = dialog.findViewById(R.id.close);
                // Each option listener receives its own button first and the other two after it;
                // for example, the second button is passed as (second, first, third).
                firstOption.setOnClickListener(new FirstOptionClickListener(salesSelector,
                        firstOption, secondOption, thirdOption));
                secondOption.setOnClickListener(new SecondOptionClickListener(salesSelector,
                        secondOption, firstOption, thirdOption));
                thirdOption.setOnClickListener(new ThirdOptionClickListener(salesSelector,
                        thirdOption, firstOption, secondOption));
                closeButton.setOnClickListener(new DismissDialogListener(salesSelector, dialog));
                // The phone field is prefilled only for a signed-in user; otherwise it starts
                // empty.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    // Prefill the phone number without the country code
                    salesSelector.phoneNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                    // Strips the country code, so "+919876543210" becomes "9876543210".
                    phoneInput.setText(salesSelector.phoneNumber.replace("+91", ""));
                }
                Button saveButton = dialog.findViewById(R.id.save);
                // The save listener receives both input fields and the dialog, so it reads their
                // text only when tapped, not at the time the dialog is built.
                saveButton.setOnClickListener(new CallRequestClickListener(salesSelector,
                        phoneInput, reasonInput, dialog));
                dialog.show();
            }
        });

        // The adapter is set at once over the one-item fallback list, so the pager has a page
        // before any Firebase data is read.
        ViewPager2 viewPager2 = findViewById(R.id.main_banner_ad);
        bannerList = new ArrayList<>();
        BannerItem newItem = new BannerItem();
        newItem.drugCode = "Banner_Fallback";
        bannerList.add(newItem);
        BannerAdapter adapter = new BannerAdapter(MainScreen.this, bannerList);
        viewPager2.setAdapter(adapter);
        // Banner2 is read once, and only for signed-in users. BannerLoadCallback receives this
        // activity and the pager.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                    .getReference("Banner2");
            databaseReference.addListenerForSingleValueEvent(new BannerLoadCallback(this, viewPager2));
        }

        // This is the same sign-in branch as in onPostResume. It runs here after client and the
        // tile fields are set.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            showLoggedOutState();
        } else {
            loadActiveOrder();
        }

        // The store and its save listener are connected before any refresh request is queued
        // below.
        final MainScreenStore dataStore = new MainScreenStore(this);
        HomeQueryListener homeQueryListener = new HomeQueryListener(this, dataStore);
        dataStore.saveListener = homeQueryListener;

        // Refresh the stored home screen data when it is older than a week
        ProgressBar storeProgressBar = progressBar;
        // The saved time is in seconds, since it is compared with currentTimeMillis / 1000. A
        // missing value reads as 0, so a first launch always triggers a refresh.
        long lastSaved = dataStore.activity.getSharedPreferences("stored_main_screen", MODE_PRIVATE)
                .getLong("time", 0L);
        // 604800 seconds is 7 days (7 × 24 × 3600). For example, data saved 8 days ago gives
        // 691200 > 604800, which triggers a fetch.
        if (System.currentTimeMillis() / 1000L - lastSaved > 604800L) {
            if (storeProgressBar != null) {
                storeProgressBar.setVisibility(View.VISIBLE);
            }
            final Request homeRequest = new Request.Builder()
                    .url("https://backend.example/api/home_screen/json-info/all")
                    .build();
            // The home request uses the store's own client, not this activity's client field.
            final Call homeCall = dataStore.client.newCall(homeRequest);
            homeCall.enqueue(new HomeDataCallback(dataStore, storeProgressBar));
        }
        // panels is read from the store right away, so the screen is filled from what is already
        // stored, independently of any queued request.
        panels = dataStore.load();
        populatePanels();
    }

    /**
     * Holds one list per home panel. Index 0 feeds the thumbnails and the detail area, and indexes
     * 1 to 3 feed the three recyclers.
     */
    public ArrayList<ArrayList<CartItem2>> panels;

    /**
     * Only null or empty input returns early. Each panel present is shown, from its first item on;
     * panel 0 fills as many of its four thumbnails as it has items.
     */
    public final void populatePanels() {
        if (panels == null || panels.size() <= 0) {
            return;
        }

        // Panel 1
        if (panels.size() > 0) {
            TextView panelTitle = findViewById(R.id.panel_1_title);
            String title = panels.get(0).get(0).category;
            panelTitle.setText(title);
            ArrayList<CartItem2> panelData = panels.get(0);
            ImageView image1 = findViewById(R.id.image_1);
            ImageView image2 = findViewById(R.id.image_2);
            ImageView image3 = findViewById(R.id.image_3);
            ImageView image4 = findViewById(R.id.image_4);
            // The four thumbnails are collected into one list so the listeners and selectImage can
            // reset borders across the whole group.
            ArrayList<ImageView> imageViewArrayList = new ArrayList<>();
            imageViewArrayList.add(image1);
            imageViewArrayList.add(image2);
            imageViewArrayList.add(image3);
            imageViewArrayList.add(image4);
            // Thumbnail 1 is filled whenever panel 0 exists. Thumbnails 2 to 4 are filled only if
            // panel 0 has that many items, so a 3-item panel leaves image_4 with no picture and no
            // listener.
            if (panelData.get(0) != null) {
                // The path is built from the item id: id 1234 gives
                // /images/drug_photos/minImages/1234/1.webp. Glide loads it through the Storage
                // loader that SayaGlideModule registers.
                String imageUrl = "/images/drug_photos" + "/minImages/"
                        + panelData.get(0).id + "/" + "1.webp";
                // art_board is shown both while the image loads and if the load fails.
                Glide.with(this)
                        .load(FirebaseStorage.getInstance().getReference(imageUrl))
                        .error(R.drawable.art_board)
                        .placeholder(R.drawable.art_board)
                        .into(image1);
                image1.setOnClickListener(new PanelImageZeroListener(this,
                        image1, imageViewArrayList));
            }
            if (panelData.size() > 1 && panelData.get(1) != null) {
                String imageUrl = "/images/drug_photos" + "/minImages/"
                        + panels.get(0).get(1).id + "/" + "1.webp";
                Glide.with(this)
                        .load(FirebaseStorage.getInstance().getReference(imageUrl))
                        .error(R.drawable.art_board)
                        .placeholder(R.drawable.art_board)
                        .into(image2);
                image2.setOnClickListener(new PanelImageOneListener(this,
                        image2, imageViewArrayList));
            }
            if (panelData.size() > 2 && panelData.get(2) != null) {
                String imageUrl = "/images/drug_photos" + "/minImages/"
                        + panels.get(0).get(2).id + "/" + "1.webp";
                Glide.with(this)
                        .load(FirebaseStorage.getInstance().getReference(imageUrl))
                        .error(R.drawable.art_board)
                        .placeholder(R.drawable.art_board)
                        .into(image3);
                image3.setOnClickListener(new PanelImageTwoListener(this,
                        image3, imageViewArrayList));
            }
            if (panelData.size() > 3 && panelData.get(3) != null) {
                String imageUrl = "/images/drug_photos" + "/minImages/"
                        + panels.get(0).get(3).id + "/" + "1.webp";
                Glide.with(this)
                        .load(FirebaseStorage.getInstance().getReference(imageUrl))
                        .error(R.drawable.art_board)
                        .placeholder(R.drawable.art_board)
                        .into(image4);
                image4.setOnClickListener(new PanelImageThreeListener(this,
                        image4, imageViewArrayList));
            }

            // The last argument is an index into panel 0: the first thumbnail is highlighted and
            // fills the detail area.
            selectImage(image1, imageViewArrayList, 0);
        }

        // Categories layout
        {
            // The category row does not depend on panels. It is rebuilt on every call that gets
            // past the null or empty guard.
            ImageView image1 = findViewById(R.id.category_1);
            ImageView image2 = findViewById(R.id.category_2);
            ImageView image3 = findViewById(R.id.category_3);
            Glide.with(this)
                    .load(R.drawable.bp_icon)
                    .into(image1);

            Glide.with(this)
                    .load(R.drawable.diabetes_category_icon)
                    .into(image2);

            Glide.with(this)
                    .load(R.drawable.gastro_icon)
                    .into(image3);
            TextView title = findViewById(R.id.category_title);
            // The title is a fixed string here, not taken from panel data.
            title.setText("Top Categories");
            image1.setOnClickListener(new HeartCategoryListener(this));
            image2.setOnClickListener(new DiabetesCategoryListener(this));
            image3.setOnClickListener(new DigestiveCategoryListener(this));
        }

        // Panel 2
        if (panels.size() > 1) {
            // Panel 2 (index 1) uses ProductAddAdapter in a horizontal grid. With horizontal
            // orientation, GridLayoutManager's span count of 2 means two rows.
            RecyclerView recyclerView = findViewById(R.id.panel_2_recycler);
            recyclerView.setAdapter(new ProductAddAdapter(
                    this, panels.get(1)));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this
                    , 2, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);

            TextView panelTitle = findViewById(R.id.panel_2_title);
            String title = panels.get(1).get(0).category;
            panelTitle.setText(title);
        }

        // JA banner
        {
            // A static banner, drawn whatever the number of panels.
            ImageView jaBanner = findViewById(R.id.ja_banner);
            Glide.with(this)
                    .load(R.drawable.ja_banner)
                    .into(jaBanner);
        }

        // Panel 3
        if (panels.size() > 2) {
            // Panel 3 (index 2) is a single horizontal row with reverseLayout set to true, so the
            // first item sits at the far end of the row.
            RecyclerView recyclerView = findViewById(R.id.panel_3_recycler);
            recyclerView.setAdapter(new ProductListAdapter(
                    this, panels.get(2)));
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    this, RecyclerView.HORIZONTAL, true);
            recyclerView.setLayoutManager(layoutManager);

            TextView panelTitle = findViewById(R.id.panel_3_title);
            String title = panels.get(2).get(0).category;
            panelTitle.setText(title);
        }

        // Panel 4
        if (panels.size() > 3) {
            // Panel 4 (index 3) uses the same two-row grid as panel 2 with its own data. Any
            // panels after index 3 are not shown.
            RecyclerView recyclerView = findViewById(R.id.panel_4_recycler);
            recyclerView.setAdapter(new ProductAddAdapter(
                    this, panels.get(3)));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this
                    , 2, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);

            TextView panelTitle = findViewById(R.id.panel_4_title);
            String title = panels.get(3).get(0).category;
            panelTitle.setText(title);
        }
    }

    /**
     * Points the prescription tile at the upload screen and queues a request for the user's active
     * order, whose response ActiveOrderCallback handles. getCurrentUser() is dereferenced, so this
     * must be called only when a user is signed in, as onCreate, onPostResume and the login
     * callback ensure.
     */
    public final void loadActiveOrder() {
        uploadPrescriptionLayout.setOnClickListener(null);
        uploadPrescriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent paths = new Intent(MainScreen.this, Prescription_Upload.class);
                startActivity(paths);
            }
        });

        phoneNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        // The phone number, exactly as Firebase returns it, is appended as the last path segment.
        String url = "https://backend.example/api/active/order/confirmation/" + phoneNumber;
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = client
                .newCall(request);
        // enqueue runs the call on OkHttp's background threads, so ActiveOrderCallback is not
        // invoked on the UI thread.
        call.enqueue(new ActiveOrderCallback(this));

        AppLaunchHelper sessionHelper = new AppLaunchHelper(this, phoneNumber);
        sessionHelper.initSession();
        sessionHelper.checkForUpdate();
    }

    /**
     * A static entry point to selectImage for code that holds a MainScreen instance.
     */
    public static void selectImageFrom(MainScreen screen, ImageView image, ArrayList<ImageView> imageViewArrayList, int value) {
        screen.selectImage(image, imageViewArrayList, value);
    }

    /**
     * value is an index into panel 0, so it must be below that panel's size. The detail image,
     * name, description and price all come from that one item, and all four views open the product
     * page for it.
     */
    public final void selectImage(final ImageView image, final ArrayList<ImageView> imageViewArrayList, final Integer value) {
        // Image
        ImageView finalImage = findViewById(R.id.selected_image);

        String imageUrl = "/images/drug_photos" + "/minImages/"
                + panels.get(0).get(value).id + "/" + "1.webp";
        Glide.with(this)
                .load(FirebaseStorage.getInstance().getReference(imageUrl))
                .placeholder(R.drawable.art_board)
                .error(R.drawable.art_board)
                .into(finalImage);

        // Title
        TextView tv = findViewById(R.id.selected_image_name);

        // Description
        TextView tv2 = findViewById(R.id.selected_image_description);

        // Price
        TextView tv3 = findViewById(R.id.selected_image_price);

        tv.setText(textFormatter.
                format(panels.get(0).get(value).imageUrl));
        tv2.setText(panels.get(0).get(value).name);
        // For example, an mrp of 120 is shown as "Rs. 120".
        tv3.setText("Rs. " + panels.get(0).get(value).mrp);

        // All four click listeners share this one Intent. The Drug_Code extra carries the item's
        // id as a string.
        final Intent product_page = new Intent(this, product_page.class);
        Bundle bundle = new Bundle();
        bundle.putString("Drug_Code", panels.get(0).get(value).id.toString());
        product_page.putExtras(bundle);
        tv.setOnClickListener(null);
        tv2.setOnClickListener(null);
        tv3.setOnClickListener(null);
        finalImage.setOnClickListener(null);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainScreen.this.startActivity(product_page);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainScreen.this.startActivity(product_page);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainScreen.this.startActivity(product_page);
            }
        });
        finalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainScreen.this.startActivity(product_page);
            }
        });

        // Highlight the selected thumbnail, give the others the default border
        for (int i = 0; i < imageViewArrayList.size(); i++) {
            // The views are compared by reference. The tapped ImageView gets a white background
            // and every other thumbnail gets top_side_border, so exactly one thumbnail looks
            // selected whenever image is in the list.
            if (imageViewArrayList.get(i) == image) {
                image.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                ((ImageView) imageViewArrayList.get(i)).setBackground(ContextCompat.getDrawable(this,
                        R.drawable.top_side_border));
            }
        }
    }
}
