/*
 * Lets a signed-in user set a delivery PIN code, either by typing it or by taking it from the
 * device location. onCreate first turns away users with no account or no phone number, because the
 * phone number keys the saved-address read that prefills the PIN field. The location path checks
 * the runtime permission and the device location setting through isGpsEnabled, and
 * onRequestPermissionsResult resumes that path after a grant. The search button sends requests
 * through the shared httpClient: a six-character PIN goes to a direct post office lookup, and
 * other input of more than two characters goes to a prefix search. Each response is handed to a
 * callback that is built with this activity.
 */
package com.obrorix.services.UI.Location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.R;

import app.location.LocationUpdater;
import app.home.location.PinCodeLookupCallback;
import app.home.location.PostOfficeLookupCallback;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import okhttp3.Call;
import okhttp3.MediaType;

import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The views and the HTTP client are public fields, and the lookup callbacks are constructed with
 * this activity.
 */
public class Central_Location_Activity extends AppCompatActivity {
    public RecyclerView locationRecycler;
    public ProgressBar progressBar;
    public OkHttpClient httpClient;
    public ImageView locationImage;
    public Button searchButton;
    public EditText pinCodeInput;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_central__location_);
        final Toolbar toolbar = findViewById(R.id.order_status_toolbar);
        setSupportActionBar(toolbar);
        final Context applicationContext = this.getApplicationContext();
        final ImageView backIcon = toolbar.findViewById(R.id.back_icon);
        final TextView title = toolbar.findViewById(R.id.title);
        title.setText("Choose Your Location");
        Glide.with(applicationContext).load(R.drawable.ic_baseline_arrow_back_ios_24).into(backIcon);
        toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Central_Location_Activity.this.finish();
            }
        });
        this.locationImage = this.findViewById(R.id.image);
        this.searchButton = this.findViewById(R.id.search);
        Glide.with(this).load(R.drawable.location_placeholder).into(this.locationImage);
        this.locationRecycler = this.findViewById(R.id.location_recycle);
        this.progressBar = this.findViewById(R.id.central_location_progress);
        this.pinCodeInput = this.findViewById(R.id.pin_code_hunter);
        // Both account checks finish the activity and return before any listener is attached or
        // any network client is built. A signed-in user with no phone number is rejected because
        // the saved-address path below is built from that number.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            Toast.makeText(getApplicationContext(), "Please Login", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if (FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber() == null) {
            Toast.makeText(getApplicationContext(), "Please Clear Cache and Login", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Prefill the PIN code saved in the user's address
        FirebaseDatabase.getInstance().getReference("Users/" + FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber() + "/Address/pincode").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(final DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                // When a PIN is stored, its value is written into the field as text. When none is
                // stored, the field keeps its current text and a toast says a location is
                // required.
                if (dataSnapshot.exists()) {
                    Central_Location_Activity.this.pinCodeInput.setText(dataSnapshot.getValue().toString());
                } else {
                    Toast.makeText(Central_Location_Activity.this, "Location Needed Before Submitting Prescription or Order", Toast.LENGTH_SHORT).show();
                }
                // The progress bar is hidden once the read reports data or no data.
                Central_Location_Activity.this.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        ((ConstraintLayout) this.findViewById(R.id.constraint_auto)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                LocationUpdater locationUpdater;
                // Runtime permissions exist only from API 23, so only that branch asks for fine
                // location first.
                if (Build.VERSION.SDK_INT >= 23) {
                    // A result of 0 is PackageManager.PERMISSION_GRANTED, so any other value means
                    // the permission is not held yet.
                    if (ContextCompat.checkSelfPermission(Central_Location_Activity.this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                        // Request code 123 is the value onRequestPermissionsResult matches to
                        // continue this flow after the user answers, so the click itself stops
                        // here.
                        ActivityCompat.requestPermissions(Central_Location_Activity.this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 123);
                        return;
                    }
                    locationUpdater = new LocationUpdater(Central_Location_Activity.this.getApplicationContext());
                    // When location is off, checkLocationEnabled has already shown the settings
                    // dialog, and the click ends without a request, so the user must tap again
                    // after turning location on.
                    if (checkLocationEnabled(Central_Location_Activity.this)) {
                        Central_Location_Activity.this.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }
                } else {
                    locationUpdater = new LocationUpdater(Central_Location_Activity.this.getApplicationContext());
                    if (!checkLocationEnabled(Central_Location_Activity.this)) {
                        return;
                    }
                }
                // Both API branches reach this call only when location services report enabled,
                // and they pass the progress bar and the PIN field to the updater.
                locationUpdater.requestLocationWithViews(Central_Location_Activity.this.progressBar, Central_Location_Activity.this.pinCodeInput);
            }
        });
        this.pinCodeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Tapping the field clears any prefilled or located PIN so that a new one can be
                // typed.
                Central_Location_Activity.this.pinCodeInput.setText("");
            }
        });
        // Connect and write time out after 10 seconds and read after 30 seconds. The client is
        // stored in a field because both search paths use it.
        final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        httpBuilder.readTimeout(30L, TimeUnit.SECONDS);
        this.httpClient = httpBuilder.build();
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A full six-digit PIN code is looked up directly, shorter input is searched by prefix
                if (Central_Location_Activity.this.pinCodeInput.getText().toString().trim().length() == 6) {
                    final Central_Location_Activity activity = Central_Location_Activity.this;
                    lookupPostOffice(activity, activity.pinCodeInput.getText());
                } else {
                    final Central_Location_Activity activity = Central_Location_Activity.this;
                    activity.progressBar.setVisibility(View.VISIBLE);
                    // The length here is counted on the untrimmed text, so "560" (three
                    // characters) starts a prefix search, while "56" shows the toast and hides the
                    // progress bar again.
                    if (activity.pinCodeInput.getText().toString().length() > 2) {
                        final String pinCode = Central_Location_Activity.this.pinCodeInput.getText().toString().trim();
                        Central_Location_Activity.this.progressBar.setVisibility(View.VISIBLE);
                        // The JSON body is built by string concatenation, carrying the trimmed
                        // input as PinCode and a limit of "30".
                        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"PinCode\":\"" + pinCode.trim() + "\",\"limit\":\"30\"}");
                        final Request request = new Request.Builder().url("https://pincode-service.example/api/pin_code").post(body).build();
                        final Call call = Central_Location_Activity.this.httpClient.newCall(request);
                        final PinCodeLookupCallback callback = new PinCodeLookupCallback(Central_Location_Activity.this);
                        call.enqueue(callback);
                    } else {
                        Toast.makeText(Central_Location_Activity.this, "You must enter 2 digits before searching.", Toast.LENGTH_SHORT).show();
                        activity.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Sends a GET with the PIN in the URL path and passes the PIN to the callback together
            // with the activity.
            void lookupPostOffice(final Central_Location_Activity activity, final Editable editable) {
                final String pinCode = editable.toString().trim();
                activity.progressBar.setVisibility(View.VISIBLE);
                final Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://api.postalpincode.in/pincode/" + pinCode.trim());
                final Request request = requestBuilder.build();
                final Call call = activity.httpClient.newCall(request);
                final PostOfficeLookupCallback callback = new PostOfficeLookupCallback(activity, pinCode);
                call.enqueue(callback);
            }
        });
    }

    /**
     * Delegates to the instance method, which returns a boxed Boolean and may show the settings
     * dialog as a side effect.
     */
    public static Boolean checkLocationEnabled(final Central_Location_Activity activity) {
        return activity.isGpsEnabled();
    }

    /**
     * Reports whether device location is on, and when it is off, also shows a dialog offering the
     * location settings screen.
     */
    public final Boolean isGpsEnabled() {
        boolean locationEnabled;
        // LocationManager.isLocationEnabled exists only from API 28, so older versions fall back
        // to the secure setting.
        if (Build.VERSION.SDK_INT >= 28) {
            locationEnabled = ((LocationManager) this.getSystemService(Context.LOCATION_SERVICE)).isLocationEnabled();
        } else {
            // A location_mode of 0 is LOCATION_MODE_OFF, and the default of 0 treats a missing
            // setting as off.
            locationEnabled = (Settings.Secure.getInt(this.getContentResolver(), "location_mode", 0) != 0);
        }
        if (!locationEnabled) {
            new AlertDialog.Builder(this)
                    .setMessage("Turn on your GPS")
                    .setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            Central_Location_Activity.this.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                        }
                    }).setNegativeButton("Cancel", null).show();
        }
        return locationEnabled;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code used by the location click is handled here.
        if (requestCode == 123) {
            // An empty grantResults array, which happens when the request is interrupted, counts
            // as a denial, as does any nonzero result.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                final LocationUpdater locationUpdater = new LocationUpdater(this.getApplicationContext());
                // isGpsEnabled is checked again because location services can be off even when the
                // permission is granted.
                if (this.isGpsEnabled()) {
                    locationUpdater.requestLocationWithViews(this.progressBar, this.pinCodeInput);
                }
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.please_set_location), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
