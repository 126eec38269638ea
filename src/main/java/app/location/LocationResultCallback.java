/*
 * Receives fused location updates for LocationUpdater.requestLocationWithViews. A fix that arrives
 * while the updater is still waiting replaces currentAddress with coordinates and the placeholder
 * locality "Unknown". It then clears the flag, stops updates, and writes the coordinates to the
 * user's Address node. Once that write succeeds, an AddressResultListener geocodes the same point,
 * and this callback's progress bar and field are carried along for the later steps.
 */
package app.location;

import android.location.Location;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;

import app.home.location.PinCodeEntry;
import com.google.android.gms.location.LocationCallback;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class LocationResultCallback extends LocationCallback {
    public final LocationUpdater locationUpdater;
    public final ProgressBar progressBar;
    public final EditText locationField;

    public LocationResultCallback(LocationUpdater locationUpdater, ProgressBar progressBar, EditText locationField) {
        this.locationUpdater=locationUpdater;
        this.progressBar=progressBar;
        this.locationField=locationField;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // The flag is read once per delivery, before the loop, and not again inside it.
        if(locationUpdater.awaitingLocation) {

            // A null result shows a toast but leaves updates running and the flag set, so a later
            // delivery can still succeed.
            if (locationResult == null) {
                Toast.makeText(locationUpdater.context, "Unable to determine location", Toast.LENGTH_LONG).show();
                return;
            }
            // The loop has no break, so a batch holding several locations runs the body for each
            // one. Each one replaces currentAddress and issues its own write.
            for (Location location : locationResult.getLocations()) {
                if (location != null) {
                    LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                    Map<String, Object> values = new HashMap<>();
                    values.put("Lat", loc.latitude);
                    values.put("Long", loc.longitude);
                    values.put("Distance", 0.0);
                    values.put("locality", "Unknown");
                    locationUpdater.currentAddress = new PinCodeEntry();
                    locationUpdater.currentAddress.locality = values.get("locality").toString();
                    locationUpdater.currentAddress.distance = 0.0;
                    locationUpdater.currentAddress.latitude = loc.latitude;
                    locationUpdater.currentAddress.longitude = loc.longitude;

                    locationUpdater.awaitingLocation=false;
                    // Unregistering works with this because this same object was passed to
                    // requestLocationUpdates.
                    LocationServices.getFusedLocationProviderClient(locationUpdater.context).removeLocationUpdates(this);
                    // The listener receives this callback rather than the views directly, and
                    // reads the updater and the views from its fields.
                    FirebaseDatabase.getInstance().getReference("Users/" + FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber() + "/Address").updateChildren(values).addOnSuccessListener(new AddressResultListener(this,loc));

                }
            }
        }
    }
}
