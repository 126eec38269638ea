package app.location;

import android.widget.Toast;

import d.f.a.c.n.h_2;

/**
 * Shown after the second address write in requestLocation. A null locality from the geocoder shows
 * up as the text "null" in the message.
 */
public class LocationSuccessListener implements h_2 {
    public final String locationName;
    public final LocationUpdater owner;

    public LocationSuccessListener(LocationUpdater locationUpdater, String area) {
        this.owner =locationUpdater;
        this.locationName =area;
    }

    @Override
    public void b(Object result) {
        Toast.makeText(owner.context, "Successfully set "+ locationName +" as Location", Toast.LENGTH_LONG).show();
    }
}
