/*
 * Fills in the app's toolbar layouts. setupMainToolbar and setupActivityToolbar share most steps.
 * Glide loads the icons, and taps on the cart icon and the location text open the cart and
 * location screens. A badge shows how many entries the two cart lists in the internal_cart
 * preferences hold, recounted on every change there. For a signed-in user, the location text
 * follows the locality saved in Firebase. setupActivityToolbar also puts the cart and location
 * taps behind login and wires the search box. setupTitleToolbar only sets a title and a back icon.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.R;
import com.obrorix.services.UI.Location.Central_Location_Activity;
import com.obrorix.services.UI.MainScreen;
import com.obrorix.services.UI.Search.SearchActivity;
import com.obrorix.services.UI.marketplace.cart;

import java.io.IOException;
import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import common.serialization.ObjectSerializer;

public class ToolbarBinder {

    /**
     * Receives the whole search text after each edit on SearchActivity; set it before the user
     * types.
     */
    public interface SearchCallback {
        void onSearched(String query);
    }
    /**
     * While null, search edits are dropped.
     */
    public SearchCallback searchCallback = null;

    public ToolbarBinder() {
    }

    /**
     * Main-screen variant: the cart opens with no login check. The whole body sits in one try, so
     * a NullPointerException skips every step after it.
     */
    public void setupMainToolbar(final Context context, Toolbar toolbar){
        try {
            // Views are looked up inside the toolbar; a missing id gives null, which throws at its
            // first use and ends in the catch below.
            final ImageView toolbarImg = toolbar.findViewById(R.id.tool_logo);
            ImageView bottom_img = toolbar.findViewById(R.id.downward_icon);
            final TextView toolbarText = toolbar.findViewById(R.id.toolbar_text);
            final TextView textView = toolbar.findViewById(R.id.location);
            Glide.with(context).load(R.drawable.cart_med).into(toolbarImg);
            Glide.with(context).load(R.drawable.downward_icon).into(bottom_img);
            toolbarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the
                    // screen.
                    Intent intent = new Intent(context, cart.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    boolean fromMainScreen = context instanceof MainScreen;
                    context.startActivity(intent);
                }
            });
            // Here the location text opens the location screen with no login check.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(context, Central_Location_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            new FacebookCartTracker(context);
            new FirebaseCartTracker(context);
            StringBuilder collector = new StringBuilder();
            int number = 0;

            // The badge is the sum of both list sizes: two entries in Cart and one in Cart_Trans
            // show 3. A missing key deserializes the default empty list and adds 0, and a failed
            // read skips that list.
            SharedPreferences prefs = context.getSharedPreferences("internal_cart", Context.MODE_PRIVATE);
            try {
                // The cast assumes Cart holds a list of string lists.
                ArrayList<ArrayList<String>> CartNow = (ArrayList<ArrayList<String>>)ObjectSerializer.deserialize(prefs.getString("Cart",ObjectSerializer.serialize(new ArrayList<ArrayList<String>>())));
                if(CartNow != null){
                    number =number+CartNow.size();
                }
            }
            catch(IOException exception){
                exception.printStackTrace();
            }
            try {
                ArrayList<ArrayList<String>> CartNow2 =(ArrayList<ArrayList<String>>) ObjectSerializer.deserialize(prefs.getString("Cart_Trans",ObjectSerializer.serialize(new ArrayList<ArrayList<String>>())));
                if(CartNow2 != null){
                    number = number+CartNow2.size();
                }

            }
            catch(IOException exception){
                exception.printStackTrace();
            }
            collector.append(number).append("");
            // The first count is shown at once; the listener below reacts only to later changes.
            toolbarText.setText(collector.toString());
            // Recounts both lists on any change to internal_cart, whichever key changed.
            SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    try {
                        ArrayList<ArrayList<String>> items = (ArrayList<ArrayList<String>>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart", ObjectSerializer.serialize(new ArrayList<ArrayList<String>>())));
                        ArrayList<ArrayList<String>> items2 = (ArrayList<ArrayList<String>>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart_Trans", ObjectSerializer.serialize(new ArrayList<ArrayList<String>>())));
                        // For example, after an add that makes Cart 3 long while Cart_Trans holds
                        // 2, the badge reads 5.
                        Integer numcart = items.size()+items2.size();
                        toolbarText.setText(""+numcart);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            context.getSharedPreferences("internal_cart", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefListener);
            // Preferences keep listeners weakly; the badge view keeps this one alive.
            toolbarText.setTag(prefListener);

            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                // addValueEventListener stays attached and fires again on every change, so the
                // text follows edits to the saved locality, unlike the single read in
                // LocationHelper.
                DatabaseReference getRef = FirebaseDatabase.getInstance().getReference("Users/" + FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber() + "/Address/locality");
                ValueEventListener localityListener = new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // Until a locality exists, the layout's own text stays.
                            textView.setText(snapshot.getValue().toString());
                        }
                    }
                };
                getRef.addValueEventListener(localityListener);
            }
        }
        catch (NullPointerException e) {

        }
    }

    /**
     * Screen variant: the cart and location taps require login, and the search box behaves
     * differently on SearchActivity.
     */
    public void setupActivityToolbar(final Activity activity, Toolbar toolbar, PhoneLogin phoneLogin) {
        try {
            ImageView toolbarImg = toolbar.findViewById(R.id.tool_logo);
            ImageView bottom_img = toolbar.findViewById(R.id.downward_icon);
            final TextView toolbarText = toolbar.findViewById(R.id.toolbar_text);
            final TextView textView = toolbar.findViewById(R.id.location);
            EditText searchBox = toolbar.findViewById(R.id.search_bar);
            ImageView mainLogo = toolbar.findViewById(R.id.logo);
            LinearLayout lin2 = toolbar.findViewById(R.id.lin);
            // Unlike the main toolbar, this variant also loads the logo image.
            Glide.with(activity).load(R.drawable.saya_logo_white_circle).into(mainLogo);

            // On SearchActivity the box is editable and forwards its text. Elsewhere it is not
            // focusable, so a tap opens SearchActivity instead of the keyboard.
            if (activity instanceof SearchActivity) {
                searchBox.setFocusable(true);
                searchBox.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Guards against a null Editable before toString.
                        if (editable == null) {
                            return;
                        }
                        if (searchCallback != null) {
                            // Each edit sends the full current text, not just the change.
                            searchCallback.onSearched(editable.toString());
                        }
                    }

                });
            } else {
                searchBox.setFocusable(false);
                searchBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Launches SearchActivity with NEW_TASK, as the other toolbar launches do.
                        Intent intent = new Intent(activity, SearchActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            }

            Glide.with(activity).load(R.drawable.cart_med).into(toolbarImg);

            Glide.with(activity).load(R.drawable.downward_icon).into(bottom_img);

            // CartClickListener adds the login check and does not reopen the cart from the cart
            // screen.
            toolbarImg.setOnClickListener(new CartClickListener(this, activity, phoneLogin));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A signed-out user gets the phone login prompt instead of the location
                    // screen.
                    if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                        Toast.makeText(activity, "You have to login first!", Toast.LENGTH_SHORT).show();
                        phoneLogin.showPhonePrompt();

                        return;
                    }
                    // Signed-in users reach the location screen.
                    Intent intent = new Intent(activity, Central_Location_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            AppEventsLogger.newLogger(activity);



            SharedPreferences prefs;
            FirebaseAnalytics fb = FirebaseAnalytics.getInstance(activity);

            StringBuilder collector = new StringBuilder();
            int number = 0;
            // Same count as the main toolbar: Cart size plus Cart_Trans size, with an absent key
            // counting as 0.
            prefs = activity.getSharedPreferences("internal_cart", Context.MODE_PRIVATE);
            try {
                ArrayList<ArrayList<String>> CartNow = (ArrayList<ArrayList<String>>)ObjectSerializer.deserialize(prefs.getString("Cart",ObjectSerializer.serialize(new ArrayList<ArrayList<String>>())));
                if(CartNow != null){
                    number =number+CartNow.size();
                }
            }
            catch(IOException exception){
                exception.printStackTrace();
            }
            try {
                // Cart_Trans is counted the same way; if its read fails, the badge shows the Cart
                // count alone.
                ArrayList<ArrayList<String>> CartNow2 =(ArrayList<ArrayList<String>>) ObjectSerializer.deserialize(prefs.getString("Cart_Trans",ObjectSerializer.serialize(new ArrayList<ArrayList<String>>())));
                if(CartNow2 != null){
                    number = number+CartNow2.size();
                }

            }
            catch(IOException exception){
                exception.printStackTrace();
            }
            collector.append(number).append("");
            toolbarText.setText(collector.toString());


            // Runs for any key in internal_cart and reads both lists again, so it does not depend
            // on which key changed.
            SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    try {
                        ArrayList<ArrayList<String>> items = (ArrayList<ArrayList<String>>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart", ObjectSerializer.serialize(new ArrayList<ArrayList<String>>())));
                        ArrayList<ArrayList<String>> items2 = (ArrayList<ArrayList<String>>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart_Trans", ObjectSerializer.serialize(new ArrayList<ArrayList<String>>())));
                        Integer numcart = items.size()+items2.size();
                        toolbarText.setText(""+numcart);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            activity.getSharedPreferences("internal_cart", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefListener);
            // Preferences keep listeners weakly; the badge view keeps this one alive.
            toolbarText.setTag(prefListener);
            // Only a signed-in user has a phone number from which to build the locality path.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                DatabaseReference getRef = FirebaseDatabase.getInstance().getReference("Users/" + FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber() + "/Address/locality");
                ValueEventListener localityListener = new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // Each update replaces the text with the current locality.
                            textView.setText(snapshot.getValue().toString());
                        }

                    }
                };
                getRef.addValueEventListener(localityListener);

            }
        }
        catch(NullPointerException e) {

        }
    }

    /**
     * There is no try here, so a missing back_icon or title view throws NullPointerException to
     * the caller; no click handler is set on the back icon.
     */
    public void setupTitleToolbar(Context context, Toolbar toolbar, String title){
        final ImageView toolbarImg = toolbar.findViewById(R.id.back_icon);
        final TextView textView = toolbar.findViewById(R.id.title);
        textView.setText(title);
        Glide.with(context).load(R.drawable.ic_baseline_arrow_back_ios_24).into(toolbarImg);
    }
}
