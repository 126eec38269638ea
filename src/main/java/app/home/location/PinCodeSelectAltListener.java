/*
 * Saves the entry at its bound position as the user's location when the locality text is tapped,
 * the same action as the other row listeners.
 */
package app.home.location;

import android.view.View;

public class PinCodeSelectAltListener implements View.OnClickListener {
    private final PinCodeAdapter adapter;
    private final int position;

    public PinCodeSelectAltListener(PinCodeAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public void onClick(View view) {
        PinCodeAdapter.saveLocation(adapter,position);
    }
}
