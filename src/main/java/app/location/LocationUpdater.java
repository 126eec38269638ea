/*
 * Asks the fused location provider for high-accuracy updates and turns the first usable fix into
 * the user's stored address. The coordinates are written first; after that write succeeds, the
 * point is reverse-geocoded and pin code, locality and state are written. currentAddress holds the
 * result and is also serialized into the "location" preferences. requestLocation handles results
 * inline and reports with toast listeners, while requestLocationWithViews hands results to
 * LocationResultCallback along with a progress bar and a field.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;

import app.home.location.PinCodeEntry;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import common.serialization.ObjectSerializer;

public class LocationUpdater {
    /**
     * This context is used for the permission checks, the location client, the geocoder, the
     * preferences and the toasts.
     */
    public Context context;
    public LocationUpdater(Context context){
        this.context=context;
    }
    /**
     * Null until the first fix arrives, when it is replaced by a new entry; geocoding later fills
     * in its pinCode and state.
     */
    public PinCodeEntry currentAddress;
    /**
     * Shared by both request methods. Once the first usable fix sets it to false, later results on
     * this instance do nothing, and nothing shown sets it back; that fix also ends the updates.
     */
    public Boolean awaitingLocation=true;
    public void requestLocation(){
        LocationRequest locationRequest = new LocationRequest();
        // The interval is 10000 ms (10 s), and updates may come as often as every 3000 ms (3 s);
        // the first accepted fix stops them anyway.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The callback is built before the permission check but is registered only if a permission
        // is held.
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

                if(awaitingLocation) {

                    if (locationResult == null) {
                        Toast.makeText(context, "Unable to determine location", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // There is no break after the first usable location, so every non-null
                    // location in the same batch also writes and geocodes.
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                            // The first write holds only coordinates, with the placeholder locality
                            // "Unknown" and Distance 0.0. Pin code, locality and state are added
                            // only after geocoding succeeds.
                            Map<String, Object> values = new HashMap<>();
                            values.put("Lat", loc.latitude);
                            values.put("Long", loc.longitude);
                            values.put("Distance", 0.0);
                            values.put("locality", "Unknown");
                            currentAddress = new PinCodeEntry();
                            currentAddress.locality = values.get("locality").toString();
                            currentAddress.distance = 0.0;
                            currentAddress.latitude = loc.latitude;
                            currentAddress.longitude = loc.longitude;

                            // The flag is cleared before updates are removed, so any delivery
                            // still queued is ignored.
                            awaitingLocation=false;
                            // Here, this is the anonymous callback, which is the object that was
                            // registered.
                            LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(this);
                            FirebaseDatabase.getInstance().getReference("Users/" + FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber() + "/Address").updateChildren(values).addOnSuccessListener(new OnSuccessListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    // loc is captured from the enclosing loop iteration, so
                                    // geocoding uses exactly the point that was written.
                                    LatLng point = loc;
                                    double latitude = point.latitude;
                                    double longitude = point.longitude;
                                    Geocoder geocoder;
                                    List<Address> addresses;
                                    geocoder = new Geocoder(context, Locale.getDefault());
                                    String area="",city="",pin="";
                                    try {
                                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                        // An empty geocoder result ends the work quietly, with no
                                        // toast and no second write.
                                        if(addresses.size()!=0) {
                                            addresses.get(0).getAddressLine(0);
                                            addresses.get(0).getLocality();
                                            // The state goes into city and the locality into area;
                                            // the write below stores them under "state" and
                                            // "locality".
                                            city = addresses.get(0).getAdminArea();
                                            addresses.get(0).getCountryName();
                                            pin = addresses.get(0).getPostalCode();
                                            addresses.get(0).getFeatureName();
                                            addresses.get(0).getSubLocality();
                                            area=addresses.get(0).getLocality();
                                            Map<String, Object> address1 = new HashMap<>();
                                            address1.put("pincode", pin);
                                            address1.put("locality", area);
                                            address1.put("state", city);
                                            currentAddress.pinCode=pin;
                                            currentAddress.state=city;
                                            SharedPreferences sharedPreferences = context.getSharedPreferences("location", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            try {
                                                // If serialization fails, the save is skipped and
                                                // the database write still runs.
                                                editor.putString("location", ObjectSerializer.serialize(currentAddress));
                                                editor.commit();
                                            } catch (IOException e) {
                                            }
                                            // LocationUpdater.this passes the outer instance,
                                            // because inside this listener a plain this would be
                                            // the anonymous class.
                                            FirebaseDatabase.getInstance().getReference("Users/" + FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber() + "/Address").updateChildren(address1).addOnSuccessListener(new LocationSuccessListener(LocationUpdater.this, area)).addOnFailureListener(new LocationFailureListener(LocationUpdater.this));
                                        }
                                    } catch (IOException e) {
                                        Toast.makeText(context, "Unable to determine location", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    } catch (RuntimeException e) {
                                        Toast.makeText(context, "Unable to determine location", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    }
                }

            }
        };
        // Without either location permission no updates are requested.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            // Returning here gives no toast and registers no callback, and awaitingLocation stays
            // true.
            return;
        }
        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(locationRequest, locationCallback, null);

    }
    /**
     * Uses the same request settings as requestLocation, but results go to a
     * LocationResultCallback that carries the given views.
     */
    public void requestLocationWithViews(ProgressBar progressBar, EditText locationField){
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The callback is created before the permission check; without either permission it is
        // simply never registered.
        LocationResultCallback callback = new LocationResultCallback(this,progressBar, locationField);
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return;
        }
        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(locationRequest, callback, null);

    }

}
