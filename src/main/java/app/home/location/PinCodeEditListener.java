/*
 * Saves the entry at its bound position as the user's location when the pin-code text is tapped,
 * via PinCodeAdapter.saveLocation.
 */
package app.home.location;

import android.view.View;

public class PinCodeEditListener implements View.OnClickListener {
    private final PinCodeAdapter adapter;
    private final int position;

    public PinCodeEditListener(PinCodeAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public void onClick(View view) {
        PinCodeAdapter.saveLocation(adapter,position);
    }
}
