/*
 * Shows a long toast naming the area it was given. For example, area "X" shows "Successfully set X
 * as Location", and a null area shows "null" in its place.
 */
package app.location;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

public class LocationSuccessListener implements OnSuccessListener {
    public final String locationName;
    public final LocationUpdater owner;

    public LocationSuccessListener(LocationUpdater locationUpdater, String area) {
        this.owner =locationUpdater;
        this.locationName =area;
    }

    @Override
    public void onSuccess(Object result) {
        Toast.makeText(owner.context, "Successfully set "+ locationName +" as Location", Toast.LENGTH_LONG).show();
    }
}
