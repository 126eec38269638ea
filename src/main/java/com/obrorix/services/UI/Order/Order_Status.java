/*
 * Shows the signed-in user's orders, which are requested from the order service by phone number.
 * The response is handed to OrdersCallback together with this activity. The public fields give
 * objects that receive the activity, such as the callback and the tab listener, access to the
 * list, progress bar and adapter. Before the activity is created, attachBaseContext applies the
 * language saved in preferences.
 */
package com.obrorix.services.UI.Order;

import app.util.LocaleHelper;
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.R;

import com.bumptech.glide.Glide;
import app.location.ItemCache;
import app.order.invoice.OrderAdapter;
import app.order.invoice.OrderRecord;
import app.order.invoice.OrderTabSelectedListener;
import app.order.invoice.OrdersCallback;

import common.serialization.ObjectSerializer;
import okhttp3.Call;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import okhttp3.Request;

/**
 * orders, filteredOrders and statusAdapter are not assigned in this class.
 */
public class Order_Status extends AppCompatActivity {
    /**
     * Holds "0" until onCreate reads the stored value, and "0" is also the default when nothing is
     * stored.
     */
    public String partnerEmail = "0";
    public ArrayList<OrderRecord> orders;
    public RecyclerView orderRecycler;
    public ProgressBar progressBar;
    public OrderAdapter statusAdapter;
    public ArrayList<OrderRecord> filteredOrders;
    public String userId;

    /**
     * Adds the tabs in the order All, Active, Past, Cancelled, at positions 0 to 3, and then
     * attaches one listener built with the activity.
     */
    public static void setupTabs(Order_Status statusActivity){

        TabLayout tabLayout = statusActivity.findViewById(R.id.tabs);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("All");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("Active");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("Past");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("Cancelled");
        tabLayout.addTab(tab);

        OrderTabSelectedListener listener = new OrderTabSelectedListener(statusActivity);
        tabLayout.addOnTabSelectedListener(listener);

    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order__status);
        // The phone number is both the userId field and the final path segment of the orders URL.
        userId = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        orderRecycler = findViewById(R.id.order_status_recycler);
        progressBar = findViewById(R.id.order_status_progress);
        final Toolbar toolbar = this.findViewById(R.id.order_status_toolbar);
        this.setSupportActionBar(toolbar);
        final Context applicationContext = this.getApplicationContext();
        final ImageView backIcon = toolbar.findViewById(R.id.back_icon);
        final TextView title = toolbar.findViewById(R.id.title);
        title.setText("My Orders");
        Glide.with(applicationContext).load(R.drawable.ic_baseline_arrow_back_ios_24).into(backIcon);
        toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Order_Status.this.finish();
            }
        });
        final SharedPreferences partnerPrefs = this.getSharedPreferences("partner", Context.MODE_PRIVATE);
        partnerPrefs.edit();
        // The key "eemail" is read as written, and "0" is returned when the partner preferences
        // hold no such entry.
        this.partnerEmail = partnerPrefs.getString("eemail", "0");
        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The condition reduces to message not being "0", so any Message extra other than the
            // default is shown as a long toast.
            final String message = bundle.getString("Message", "0");
            if (!message.equals("0") && (message.equals("Order Placed. Delivery Underway")
                    || !message.equals("Order Placed. Delivery Underway"))) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://order-service.example/api/list-level/orders/" + userId);
        final Request request = requestBuilder.build();
        final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        httpBuilder.readTimeout(30L, TimeUnit.SECONDS);
        final OkHttpClient httpClient = httpBuilder.build();
        Call call = httpClient.newCall(request);
        // The request runs asynchronously, and the callback receives the activity so that it can
        // reach the public fields.
        OrdersCallback callback = new OrdersCallback(this);
        Call realCall = call;
        realCall.enqueue(callback);
        // The item cache refresh starts alongside the order request and is given the same progress
        // bar.
        new ItemCache(this.getApplicationContext()).refreshIfStale(progressBar);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        String language;
        // The language must be applied here, before onCreate, because resources resolve through
        // the base context. Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = newBase.getSharedPreferences("language", 0);
        language = prefs.getString("Language", "none");
        // Wrap the context with the chosen language unless it is English
        if (!language.equals("en")) {
            // Any value other than "en", including the default "none", goes through
            // LocaleHelper.setLocale. For example, a stored "hi" is wrapped, while "en" passes the
            // original context unchanged.
            Context context = LocaleHelper.setLocale(newBase,language);
            super.attachBaseContext(context);
        } else {

            super.attachBaseContext(newBase);
        }


    }
}
