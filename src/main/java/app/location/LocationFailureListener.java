/*
 * Reports a failed database update with the "Unable to determine location" toast in the updater's
 * context, and prints the exception's stack trace.
 */
package app.location;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public class LocationFailureListener implements OnFailureListener {
    public final LocationUpdater locator;

    public LocationFailureListener(LocationUpdater locator) {
        this.locator=locator;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(locator.context, "Unable to determine location", Toast.LENGTH_LONG).show();
        e.printStackTrace();
    }
}
