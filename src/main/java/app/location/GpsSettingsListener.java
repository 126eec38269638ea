package app.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The "Go to Settings" button of the GPS dialog: opens the location settings.
 */
public class GpsSettingsListener implements DialogInterface.OnClickListener {
    public final LocationHelper locationHelper;

    public GpsSettingsListener(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        locationHelper.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
