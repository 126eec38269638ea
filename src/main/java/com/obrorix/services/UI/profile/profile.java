/*
 * Runs the profile screen: it shows the signed-in user's phone and wires each row to a screen that
 * fits the sign-in state. onCreate binds the views, sets the handlers that never change (dial
 * support, wishlist, legal page), then picks the logged-in or logged-out wiring depending on
 * whether FirebaseAuth has a current user. onPostResume repeats that choice every time the screen
 * comes to the front. The public string fields are shared state: the logged-in path sets
 * phoneNumber, and the two static dialog builders read these fields to prefill their forms. When
 * PhoneLogin finishes, its callback calls refreshUi, which switches the screen to the logged-in
 * wiring.
 */
package com.obrorix.services.UI.profile;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.obrorix.services.R;
import app.location.LocationHelper;
import app.location.PhoneLogin;
import app.profile.listeners.*;

import java.util.HashMap;

public class profile extends AppCompatActivity {
    public TextView nameView, phoneView, ordersView, prescriptionsView, referralsView, addressView, helpView, supportView,
    wishlistView, legalView;
    public Button logButton;
    public ProgressBar progressBar;
    public ImageView profileImage,editIcon;
    /**
     * Empty string means "not known". The dialogs compare against "" before prefilling, so a blank
     * field stays blank rather than showing text.
     */
    public String phoneNumber = "",alternatePhone="",email="",addressLines="",gstNumber="",customerName="",pinCode="",dateOfBirth="";
    public int birthYear = 2000,birthMonth=1,birthDay=1;
    public PhoneLogin phoneLogin;
    public Integer tapCount = 0;
    public HashMap<String, String> attributes = new HashMap<>();
    public Boolean emailValid;

    /**
     * Builds a full-width edit dialog pinned to the bottom of the screen. It fills name, email,
     * pin code, phone and birth date from the activity's fields, and hands the live views and the
     * dialog to ProfileInfoSaveListener, which runs when Save is tapped.
     */
    public static void showEditProfileDialog(profile activity){
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.profile_edit);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable((new ColorDrawable(0)));
        // The current window attributes are copied first so that other settings survive. The
        // width, height and gravity set here replace the size given to setLayout above, so the
        // dialog wraps its content at the bottom edge.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);

        EditText name = dialog.findViewById(R.id.postal_address_name);
        EditText email = dialog.findViewById(R.id.postal_address_email);
        EditText pinCode = dialog.findViewById(R.id.postal_address_pin_code);
        TextView phone = dialog.findViewById(R.id.postal_address_phone);
        TextView dateOfBirth = dialog.findViewById(R.id.postal_address_dob);
        if (!activity.customerName.equals("")){
            name.setText(activity.customerName.trim());
        }
        if (!activity.email.equals("")){
            email.setText(activity.email.trim());
        }
        if (!activity.pinCode.equals("")){
            pinCode.setText(activity.pinCode.trim());
        }
        // The regex needs "\\+" because '+' is special. For example, "+919876543210" splits into
        // ["", "9876543210"], which has length 2, so index 1 is the local part. A number without
        // that prefix splits into one piece and leaves the phone blank.
        if (activity.phoneNumber.split("\\+91").length > 1){
            phone.setText(activity.phoneNumber.split("\\+91")[1].trim());
        }
        if (!activity.dateOfBirth.equals("")){
            dateOfBirth.setText(activity.dateOfBirth.trim());
        }
        // Tapping the birth-date text opens the picker through DobPickerListener. The same
        // TextView is then passed to the save listener.
        dateOfBirth.setOnClickListener(new DobPickerListener(activity,activity, dateOfBirth));

        Button save = dialog.findViewById(R.id.save_address);
        save.setOnClickListener(new ProfileInfoSaveListener(activity, dateOfBirth, name, email, pinCode, dialog));

        dialog.show();
    }

    /**
     * Builds the postal address dialog with the same bottom-sheet window setup. It prefills
     * contact and address fields from the activity's fields and wires Save to AddressSaveListener.
     */
    public static void showAddressPrompt(profile activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.postal_address_prompt);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.getWindow().setBackgroundDrawable((new ColorDrawable(0)));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        EditText name = dialog.findViewById(R.id.postal_address_name);
        EditText email = dialog.findViewById(R.id.postal_address_email);
        EditText building = dialog.findViewById(R.id.postal_address_building);
        EditText locality = dialog.findViewById(R.id.postal_address_locality);
        EditText town = dialog.findViewById(R.id.postal_address_town);
        EditText pinCode = dialog.findViewById(R.id.postal_address_pin_code);
        EditText state = dialog.findViewById(R.id.postal_address_state);
        EditText landmark = dialog.findViewById(R.id.postal_address_landmark);
        EditText phone = dialog.findViewById(R.id.postal_address_phone);
        EditText alternatePhone = dialog.findViewById(R.id.postal_address_phone_alt);
        EditText gst = dialog.findViewById(R.id.postal_address_gst);

        // This value from the "user" preferences is only a fallback. It is overwritten below when
        // activity.email is non-empty.
        email.setText(activity.getSharedPreferences("user",MODE_PRIVATE).getString("email",""));

        // The phone field is display-only, because the number comes from the signed-in account.
        phone.setEnabled(false);

        if (!activity.alternatePhone.equals("")){
            // Only a 13-character value is shown, with its first three characters dropped. For
            // example, "+91" followed by ten digits leaves the ten digits. Any other length leaves
            // the field empty.
            if (activity.alternatePhone.length()==13) {
                alternatePhone.setText(activity.alternatePhone.substring(3));
            }
        }

        if (!activity.gstNumber.equals("")){
            gst.setText(activity.gstNumber);
        }

        if (!activity.email.equals("")){
            email.setText(activity.email);
        }

        String[] phoneNumber = activity.phoneNumber.split("\\+91");
        if (phoneNumber.length > 1){
            phone.setText(phoneNumber[1]);
        }
        if (!activity.addressLines.equals("")){
            // The address is stored as seven ';'-separated parts
            String[] addressLines = activity.addressLines.split(";");
            // Part order maps to name, building, locality, landmark, town, pin code, state.
            // String.split drops trailing empty strings, so "a;b;c;d;e;f;" gives 6 parts, and any
            // count other than 7 leaves every address field empty.
            if (addressLines.length==7){
                try {
                    name.setText(addressLines[0].trim());
                    building.setText(addressLines[1].trim());
                    locality.setText(addressLines[2].trim());
                    landmark.setText(addressLines[3].trim());
                    town.setText(addressLines[4].trim());
                    pinCode.setText(addressLines[5].trim());
                    state.setText(addressLines[6].trim());
                }catch (NullPointerException ignore){

                }

            }
        }

        Button save = dialog.findViewById(R.id.save_address);
        // The save listener receives the EditText views themselves, so it reads whatever the user
        // typed when Save is tapped.
        save.setOnClickListener(new AddressSaveListener(activity,email,phone,name,alternatePhone,
                building,locality,town,pinCode,state,landmark,gst,dialog));

        dialog.show();
    }



    /**
     * Clears the phone and name text and swaps each action row to its logged-out handler. The
     * button becomes "Log In" and starts LoginClickListener.
     */
    public final void showLoggedOutUi(){
        phoneView.setText("");

        ordersView.setOnClickListener(null);
        prescriptionsView.setOnClickListener(null);
        referralsView.setOnClickListener(null);

        ordersView.setOnClickListener(new OrdersLoginClickListener(this));
        prescriptionsView.setOnClickListener(new PrescriptionsLoginClickListener(this));
        referralsView.setOnClickListener(new ReferralsLoginClickListener(this));
        helpView.setOnClickListener(new FaqShortcutOpener(this));

        logButton.setText("Log In");
        logButton.setOnClickListener(new LoginClickListener(this));

        editIcon.setOnClickListener(null);
        addressView.setOnClickListener(null);

        nameView.setText("");
        editIcon.setOnClickListener(new EditLoginClickListener(this));
        addressView.setOnClickListener(new AddressLoginClickListener(this));

    }

    /**
     * Needs a signed-in user, because getCurrentUser() is dereferenced straight away. It stores
     * the phone number and starts a read of that user's address node. Then it swaps the rows to
     * their logged-in handlers, makes the profile image a toggle, and turns the button into "Log
     * Out".
     */
    public final void showLoggedInUi(){
        phoneNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

        phoneView.setText(phoneNumber);

        // User data is keyed by phone number under "Users". A single-value listener fires once and
        // does not follow later changes, but each resume calls this method again and so starts a
        // fresh read.
        FirebaseDatabase.getInstance().getReference("Users/"+FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber()+"/Address")
                .addListenerForSingleValueEvent(new ProfileDataLoadListener(this));

        ordersView.setOnClickListener(null);
        prescriptionsView.setOnClickListener(null);
        referralsView.setOnClickListener(null);

        ordersView.setOnClickListener(new OrderStatusOpener(this));

        prescriptionsView.setOnClickListener(new PrescriptionsOpener(this));
        referralsView.setOnClickListener(new ReferCouponOpener(this));
        helpView.setOnClickListener(new FaqOpener(this));

        // The profile image gets a listener only on this path.
        profileImage.setOnClickListener(new EmployeeModeToggleListener(this));

        logButton.setText("Log Out");
        logButton.setOnClickListener(new LogoutClickListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = this.findViewById(R.id.order_status_toolbar);
        setSupportActionBar(toolbar);
        Context context = getApplicationContext();
        ImageView backIcon = toolbar.findViewById(R.id.back_icon);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Profile Page");
        Glide.with(context)
                .load(R.drawable.ic_baseline_arrow_back_ios_24).into(backIcon);
        toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        nameView = findViewById(R.id.name);
        phoneView = findViewById(R.id.phone);
        profileImage = findViewById(R.id.image);
        editIcon = findViewById(R.id.edit);
        ordersView = findViewById(R.id.orders);
        prescriptionsView = findViewById(R.id.prescriptions);
        referralsView = findViewById(R.id.referrals);
        addressView = findViewById(R.id.maddress);
        helpView = findViewById(R.id.help);
        logButton = findViewById(R.id.log);
        supportView=findViewById(R.id.customer_support);
        legalView = findViewById(R.id.legal);
        wishlistView = findViewById(R.id.wishlist);
        progressBar = findViewById(R.id.progress);
        // PhoneLogin receives the progress bar. Its completion callback calls refreshUi so the
        // screen shows the logged-in state without being reopened.
        phoneLogin = new PhoneLogin(this,progressBar);
        phoneLogin.loginCallback = new PhoneLogin.LoginCallback() {
            @Override
            public void onComplete() {
                refreshUi(profile.this);
            }
        };
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. If
        // no app can handle it, the ActivityNotFoundException is logged and the tap does nothing.
        supportView.setOnClickListener(v -> {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(getResources().getString(R.string.contact_help)));

                startActivity(callIntent);
            } catch (ActivityNotFoundException ex) {
                Log.e("Calling a Phone Number", "Call failed", ex);
            }
        });
        wishlistView.setOnClickListener(v->{
            Intent intent = new Intent(this,wishlist_activity.class);
            startActivity(intent);
        });
        legalView.setOnClickListener(v->{
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/terms-and-conditions"));
            startActivity(myIntent);
        });
        // A NullPointerException while wiring is swallowed here. onPostResume runs after onCreate
        // and repeats the same choice, so the first display is wired twice.
        try {
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                showLoggedInUi();
            } else {
                showLoggedOutUi();
            }
        }catch (NullPointerException ignore){

        }
        Glide.with(this)
                .load(R.drawable.generic_icon).into(profileImage);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Checking again on every resume reflects a login or logout done on another screen while
        // this one was hidden.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            showLoggedInUi();
        } else {
            showLoggedOutUi();
        }
    }

    /**
     * Always takes the logged-in path, so callers must only use it once a user is signed in.
     */
    public static void refreshUi(profile activity){
        activity.showLoggedInUi();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled; other codes go only to super. An empty grantResults
        // array, as when the request is interrupted, counts as a denial and shows the toast.
        if (requestCode == 123){
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                LocationHelper locationHelper = new LocationHelper(this);
                locationHelper.loadUserLocation();
            }else {
                Toast.makeText(this,this.getResources().getString(R.string.please_set_location),Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

}
