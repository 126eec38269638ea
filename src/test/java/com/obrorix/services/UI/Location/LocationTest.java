/*
 * Tests Central_Location_Activity and LocationHelper. Each path ends by saving the chosen place
 * under the user's "Address" node in the database and as a PinCodeEntry under "location" in local
 * storage. The paths are an exact pin search, a prefix search with several places, a too-short
 * pin, and a GPS fix geocoded by a shadow Geocoder. It also tests restoring a saved address at
 * sign-in, and falling back to the device location when none is saved. Each test first signs in,
 * because the database path includes the phone number.
 */
package com.obrorix.services.UI.Location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obrorix.services.AppTest;
import com.obrorix.services.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.home.location.PinCodeEntry;
import app.location.LocationHelper;
import app.location.LocationResultCallback;
import app.location.LocationUpdater;

public class LocationTest extends AppTest {
    private static final String PHONE = "+919812345678";

    /**
     * Reads the user's Address node once. It returns null until something is saved there, because
     * each test starts with an empty database.
     */
    private HashMap<String, Object> address() throws Exception {
        final Object[] value = new Object[1];
        final boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance().getReference("Users/" + PHONE + "/Address").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener fires from the main looper, which waitFor keeps idling.
        waitFor(() -> done[0]);
        return (HashMap<String, Object>) value[0];
    }

    /**
     * Signs in before building the screen, so saving has a user path. The search runs on the click
     * and returns before any reply arrives.
     */
    private Central_Location_Activity search(String pin) throws Exception {
        signIn(PHONE);
        Central_Location_Activity screen = Robolectric.buildActivity(Central_Location_Activity.class).setup().get();
        ((EditText) screen.findViewById(R.id.pin_code_hunter)).setText(pin);
        screen.findViewById(R.id.search).performClick();
        return screen;
    }

    @Test
    public void exactPinFoundAndSavedForTheUser() throws Exception {
        // A profile field is loaded first, to check that saving merges into the node and does not
        // replace it.
        FirebaseDatabase.getInstance().load("{\"Users\":{\"" + PHONE + "\":{\"Address\":{\"Name\":\"Asha\"}}}}");
        Central_Location_Activity screen = search("171001");
        RecyclerView rows = screen.findViewById(R.id.location_recycle);
        // The adapter is set only when the pin reply arrives.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, 0).findViewById(R.id.pin_adapter_pin).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals("Location Updated to Shimla GPO Successfully", ShadowToast.getTextOfLatestToast());
        HashMap<String, Object> saved = address();
        assertEquals("171001", saved.get("pincode"));
        assertEquals("Shimla GPO", saved.get("locality"));
        assertEquals("the profile name stays", "Asha", saved.get("Name"));
        assertEquals("Himachal Pradesh", ((PinCodeEntry) stored("location", "location")).state);
    }

    @Test
    public void prefixLookupListsPlacesAndSavesTheChosenOne() throws Exception {
        // The three-digit prefix matches two places. The second row's locality is tapped, and its
        // pin and locality are then checked.
        Central_Location_Activity screen = search("171");
        RecyclerView rows = screen.findViewById(R.id.location_recycle);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        row(rows, 1).findViewById(R.id.pin_adapter_locality).performClick();
        // The node is absent until the pick is saved, so waiting for non-null waits for the save.
        waitFor(() -> address() != null);
        assertEquals("171002", address().get("pincode"));
        assertEquals("Shimla West", ((PinCodeEntry) stored("location", "location")).locality);
    }

    @Test
    public void shortPinShowsTheCodesMessage() throws Exception {
        // A two-character pin shows a message in place of a search.
        search("17");
        assertEquals("You must enter 2 digits before searching.", ShadowToast.getTextOfLatestToast());
    }

    /** The device's geocoder, answering with the places a test gives it. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static List<Address> places;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void gpsFixSavedWithTheGeocodedLocality() throws Exception {
        // Without granted permissions and enabled location, the screen could not register for
        // updates.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setLocationEnabled(true);
        Address place = new Address(Locale.getDefault());
        place.setLocality("Dharamshala");
        place.setPostalCode("176001");
        place.setAdminArea("Himachal Pradesh");
        PlaceGeocoder.places = Collections.singletonList(place);
        signIn(PHONE);
        Central_Location_Activity screen = Robolectric.buildActivity(Central_Location_Activity.class).setup().get();
        // Tapping the auto-location area starts listening for a fix.
        screen.findViewById(R.id.constraint_auto).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.219);
        fix.setLongitude(76.3234);
        fix.setTime(System.currentTimeMillis());
        // Delivers the fix to every registered listener, as a real provider would.
        Shadows.shadowOf(manager).simulateLocation(fix);
        // Waits for the geocoded locality, not just any address, because saving happens after
        // geocoding.
        waitFor(() -> address() != null && "Dharamshala".equals(address().get("locality")));
        assertEquals("176001", address().get("pincode"));
        assertEquals(32.219, (Double) address().get("Lat"), 1e-6);
        // The geocoded postal code is also written into the pin field.
        assertEquals("176001", ((EditText) screen.findViewById(R.id.pin_code_hunter)).getText().toString());
        // the fix ends the updates; a result without a fix is told
        assertTrue(Shadows.shadowOf(manager).getLocationUpdateListeners().isEmpty());
        // Calls the callback with a null result directly; the other constructor arguments are not
        // needed on that branch.
        new LocationResultCallback(new LocationUpdater(screen), null, null).onLocationResult(null);
        assertEquals("Unable to determine location", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInWithoutASavedAddressTakesTheDeviceLocation() throws Exception {
        // The empty database holds no Address for this user, so the helper has to request a fix
        // from the device.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setLocationEnabled(true);
        signIn(PHONE);
        // A plain Activity is enough as the host, since no location screen is involved.
        new LocationHelper(Robolectric.buildActivity(android.app.Activity.class).setup().get()).loadUserLocation();
        // Waits until a listener is registered, because a fix simulated earlier would reach
        // nobody.
        waitFor(() -> !Shadows.shadowOf(manager).getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.63);
        fix.setLongitude(77.21);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).simulateLocation(fix);
        waitFor(() -> address() != null);
        assertEquals(28.63, (Double) address().get("Lat"), 1e-6);
        // No listener remains, so updates stop after the first fix.
        assertTrue(Shadows.shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void signInRestoresTheSavedAddress() throws Exception {
        // A complete saved address means no fix is needed; it is copied into local storage.
        FirebaseDatabase.getInstance().load("{\"Users\":{\"" + PHONE + "\":{\"Address\":{\"Name\":\"Asha\",\"locality\":\"Connaught Place\","
                + "\"pincode\":\"110001\",\"state\":\"Delhi\",\"Lat\":28.63,\"Long\":77.21}}}}");
        signIn(PHONE);
        new LocationHelper(Robolectric.buildActivity(android.app.Activity.class).setup().get()).loadUserLocation();
        // Waits for the PinCodeEntry to appear, since the database read completes asynchronously.
        waitFor(() -> stored("location", "location") != null);
        PinCodeEntry restored = (PinCodeEntry) stored("location", "location");
        assertEquals("Connaught Place", restored.locality);
        assertEquals("110001", restored.pinCode);
    }
}
