/*
 * Failure step of a prescription image lookup: shows a short "Prescription not found" toast using
 * the adapter's context and leaves the row as it is.
 */
package app.location;

import android.widget.Toast;
import com.google.android.gms.tasks.OnFailureListener;

public class PrescriptionNotFoundListener implements OnFailureListener {

    public final PrescriptionAdapter adapter;

    public PrescriptionNotFoundListener(PrescriptionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(adapter.context, "Prescription not found", Toast.LENGTH_SHORT).show();
    }
}
