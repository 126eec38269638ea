/*
 * Runs after the address update succeeds. It shows a toast naming the chosen entry's locality and,
 * if the adapter has a selection callback, notifies it.
 */
package app.home.location;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

public class LocationSaveCallback implements OnSuccessListener {
    private final PinCodeAdapter adapter;
    private final int position;

    public LocationSaveCallback(PinCodeAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onSuccess(Object result) {
        // The locality is looked up in the adapter's list by position when the save completes, not
        // when the save started.
        Toast.makeText(adapter.context, "Location Updated to " + adapter.pinCodes.get(position).locality + " Successfully", Toast.LENGTH_SHORT).show();
        if (adapter.selectionCallback != null) {
            adapter.selectionCallback.onLocationChanged();
        }
    }
}
