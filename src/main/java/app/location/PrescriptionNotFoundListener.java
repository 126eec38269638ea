package app.location;

import android.widget.Toast;

public class PrescriptionNotFoundListener implements d.f.a.c.n.g_2 {

    public final PrescriptionAdapter adapter;

    public PrescriptionNotFoundListener(PrescriptionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(Exception e) {
        Toast.makeText(adapter.context, "Prescription not found", Toast.LENGTH_SHORT).show();
    }
}
