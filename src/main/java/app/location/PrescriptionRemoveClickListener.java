/*
 * Passes a close-icon tap to the adapter's removeListener with the index captured at bind time;
 * with no listener set, the tap does nothing.
 */
package app.location;

import android.view.View;

public class PrescriptionRemoveClickListener implements View.OnClickListener {

    public final PrescriptionImageAdapter adapter;
    public final int position;

    public PrescriptionRemoveClickListener(PrescriptionImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.removeListener != null) {
            this.adapter.removeListener.onRemove(position);
        }
    }
}
