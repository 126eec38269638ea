/*
 * Turns one location fix into the user's full address once the coordinates write has succeeded. It
 * reverse-geocodes the stored LatLng into at most one address and copies its pin code and state
 * onto the LocationUpdater's currentAddress. It then serializes that entry into the "location"
 * preferences and writes pincode, locality and state to the user's Address node. The progress bar
 * and field come from the LocationResultCallback that created this listener, and that callback's
 * currentAddress must already be set.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import common.serialization.ObjectSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registered by LocationResultCallback on the first coordinates write, with the same LatLng that
 * was written.
 */
public class AddressResultListener implements OnSuccessListener {
    public final LatLng latLng;
    public final LocationResultCallback callback;
    public AddressResultListener(LocationResultCallback callback,LatLng latLng) {
        this.callback=callback;
        this.latLng=latLng;
    }

    @Override
    public void onSuccess(Object result) {
        // Everything it needs is reached through the callback: the shared LocationUpdater plus the
        // two views that are passed on to the next listener.
        LocationUpdater locationUpdater=callback.locationUpdater;
        LatLng point= latLng;
        double latitude = point.latitude;
        double longitude = point.longitude;
        ProgressBar progressBar=callback.progressBar;
        EditText locationField=callback.locationField;
        {
            Geocoder geocoder;
            List<Address> addresses;
            // Uses the device's default locale, so the locality and state names come back in that
            // language.
            geocoder = new Geocoder(locationUpdater.context, Locale.getDefault());
            String area="",city="",pin="";
            try {
                // Asks for at most one result, so only index 0 is ever read below.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                // With an empty result nothing is stored or written, and the method still reaches
                // the return below.
                if(addresses.size()!=0) {
                    addresses.get(0).getAddressLine(0);
                    addresses.get(0).getLocality();
                    // The mapping is not one to one: city takes the admin area, which is stored as
                    // "state", while area takes the locality. For example, admin area "X" and
                    // locality "Y" give state "X" and locality "Y".
                    city = addresses.get(0).getAdminArea();
                    addresses.get(0).getCountryName();
                    pin = addresses.get(0).getPostalCode();
                    addresses.get(0).getFeatureName();
                    addresses.get(0).getSubLocality();
                    area=addresses.get(0).getLocality();
                    // The key names must match those used for the coordinates write, so that
                    // updateChildren adds to the same Address node.
                    Map<String, Object> address1 = new HashMap<>();
                    address1.put("pincode", pin);
                    address1.put("locality", area);
                    address1.put("state", city);
                    // Only pin code and state go into the cached entry; its locality keeps the
                    // "Unknown" placeholder set when the fix arrived.
                    locationUpdater.currentAddress.pinCode=pin;
                    locationUpdater.currentAddress.state=city;
                    SharedPreferences sharedPreferences = locationUpdater.context.getSharedPreferences("location", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        // If serialization fails, the save is skipped silently and the database
                        // write below still runs.
                        editor.putString("location", ObjectSerializer.serialize(locationUpdater.currentAddress));
                        editor.commit();
                    } catch (IOException e) {
                    }
                    // From here on, LocationSetListener or LocationSetFailureListener decides what
                    // happens to the field and progress bar.
                    FirebaseDatabase.getInstance().getReference("Users/" + FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber() + "/Address").updateChildren(address1).addOnSuccessListener(new LocationSetListener(locationUpdater,area,locationField,progressBar)).addOnFailureListener(new LocationSetFailureListener(locationUpdater, progressBar));
                }
                // Returning here skips the hide call at the end on both the empty and the
                // non-empty paths.
                return;
            } catch (IOException e) {
                // A geocoder I/O failure shows a toast, and control falls through to hide the
                // progress bar.
                Toast.makeText(locationUpdater.context, "Unable to determine location", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (RuntimeException e) {
                // Also covers a signed-out user: getCurrentUser() returns null, and the
                // NullPointerException from getPhoneNumber() lands here.
                Toast.makeText(locationUpdater.context, "Unable to determine location", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        // The progress bar is only hidden here when the lookup failed.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
