/*
 * Makes sure a delivery location is known for the signed-in user. loadUserLocation reads the
 * user's Address node from Firebase Realtime Database once. A complete address is stored as a
 * serialized PinCodeEntry in the location preferences. Otherwise LocationUpdater is asked for the
 * device location, but only after checkLocationEnabled confirms that location services are on.
 * When they are off, checkLocationEnabled shows a dialog with a settings button and returns false.
 */
package app.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.util.HashMap;

import app.home.location.PinCodeEntry;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import common.serialization.ObjectSerializer;

public class LocationHelper {

    public static Boolean checkLocationEnabled(LocationHelper locationHelper) {
        Boolean isAvailable;
        // LocationManager.isLocationEnabled exists from API 28 on; older versions read
        // Settings.Secure.LOCATION_MODE, where 0 means location is off.
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager manager = (LocationManager) locationHelper.activity.getSystemService(Context.LOCATION_SERVICE);
            isAvailable = manager.isLocationEnabled();
        } else {
            isAvailable = Settings.Secure.getInt(locationHelper.activity.getContentResolver(), Settings.Secure.LOCATION_MODE, 0) != 0;
        }
        // The dialog does not block, and false is returned at once.
        if (!isAvailable) {
            new AlertDialog.Builder(locationHelper.activity).setMessage("Turn on your GPS")
                    .setPositiveButton("Go to Settings",new GpsSettingsListener(locationHelper))
                    .setNegativeButton("Cancel", null).show();
        }
        return isAvailable;
    }

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity activity;

    public void loadUserLocation() {
        // Without a signed-in user nothing happens; the address is read under the user's phone
        // number.
        if(FirebaseAuth.getInstance().getCurrentUser() != null) {
            String user = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
            // addListenerForSingleValueEvent fires once with the current value and then detaches.
            FirebaseDatabase.getInstance().getReference(new StringBuilder("Users/").append(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber()).append("/Address").toString()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // With no address saved at all, the device location is asked for.
                    if (!snapshot.exists()) {
                        LocationUpdater locationUpdater = new LocationUpdater(activity);
                        if (LocationHelper.checkLocationEnabled(LocationHelper.this)) {
                            locationUpdater.requestLocation();
                        }
                    }
                    if (snapshot.exists()) {
                        // For a node with children, getValue gives the children as a map keyed by
                        // name.
                        HashMap<String, Object> data = (HashMap<String, Object>) snapshot.getValue();
                        LocationUpdater locationUpdater;
                        // The presence of state is taken to mean the address is complete. If
                        // pincode, Lat, Long or locality is missing, toString throws, and the catch
                        // below falls back to requesting the device location.
                        if (data.containsKey("state")) {
                            try {
                                PinCodeEntry pinCodeEntry = new PinCodeEntry();
                                pinCodeEntry.distance = 0.0;
                                // Values pass through toString, so the database may hold them as
                                // numbers or as strings.
                                pinCodeEntry.pinCode = data.get("pincode").toString();
                                pinCodeEntry.latitude = Double.parseDouble(data.get("Lat").toString());
                                pinCodeEntry.longitude = Double.parseDouble(data.get("Long").toString());
                                pinCodeEntry.locality = data.get("locality").toString();
                                pinCodeEntry.state = data.get("state").toString();
                                SharedPreferences.Editor locationPreferences = activity.getSharedPreferences("location", Context.MODE_PRIVATE).edit();
                                try {
                                    // commit writes synchronously; if serialization fails nothing
                                    // is stored and no device request follows.
                                    locationPreferences.putString("location", ObjectSerializer.serialize(pinCodeEntry));
                                    locationPreferences.commit();
                                } catch (IOException e) {

                                }
                            } catch (NullPointerException e) {
                                locationUpdater = new LocationUpdater(activity);
                                // When location is off, the dialog is shown and no request is
                                // made.
                                if (!LocationHelper.checkLocationEnabled(LocationHelper.this)) {
                                    return;
                                }
                                locationUpdater.requestLocation();
                            }
                        } else {
                            // An address with no state key is treated as incomplete and handled
                            // like a missing one.
                            locationUpdater = new LocationUpdater(activity);
                            if (!LocationHelper.checkLocationEnabled(LocationHelper.this)) {
                                return;
                            }
                            locationUpdater.requestLocation();
                        }

                    }
                }

                // A cancelled read is ignored, so no location is stored and none is requested.
                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
        }

    }
}
