/*
 * Confirms a successful location save: a long toast names the place, the saved pin code goes into
 * the field, and the progress bar is hidden.
 */
package app.location;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationSetListener implements OnSuccessListener {
    public final LocationUpdater locationUpdater;
    public final String locationName;
    public final EditText locationField;
    public final ProgressBar progressBar;

    public LocationSetListener(LocationUpdater locationUpdater, String name, EditText locationField, ProgressBar progressBar) {
        this.locationUpdater = locationUpdater;
        // Used only in the toast text.
        this.locationName = name;
        this.locationField = locationField;
        this.progressBar = progressBar;
    }

    /**
     * The task result is ignored. The pin code comes from locationUpdater.currentAddress, which
     * must be set before the task succeeds.
     */
    @Override
    public void onSuccess(Object result) {
        Context context = this.locationUpdater.context;
        String message = new StringBuilder("Successfully set ")
                .append(this.locationName).append(" as Location").toString();
        int duration = Toast.LENGTH_LONG;
        Toast.makeText(context, message, duration).show();
        this.locationField.setText(this.locationUpdater.currentAddress.pinCode);
        this.progressBar.setVisibility(View.INVISIBLE);
    }
}
