/*
 * Reports a failed location save with a long toast and the stack trace, and hides the progress
 * bar.
 */
package app.location;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.google.android.gms.tasks.OnFailureListener;

public class LocationSetFailureListener implements OnFailureListener {
    public final LocationUpdater locationUpdater;
    public final ProgressBar progressBar;

    public LocationSetFailureListener(LocationUpdater locationUpdater, ProgressBar progressBar) {
        this.locationUpdater = locationUpdater;
        this.progressBar = progressBar;
    }

    @Override
    public void onFailure(Exception exception) {
        Context context = this.locationUpdater.context;
        String message = "Unable to determine location";
        int duration = Toast.LENGTH_LONG;
        Toast.makeText(context, message, duration).show();

        exception.printStackTrace();
        // The bar passed to the constructor must not be null.
        this.progressBar.setVisibility(View.INVISIBLE);
    }
}
