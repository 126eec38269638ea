/*
 * Opens Transcription_Activity with the prepared envelope list as the extra "bos" when the row's
 * status is "Transcribed". Otherwise it shows a long toast.
 */
package app.transaction.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.Prescriptions.Transcription_Activity;

import java.util.ArrayList;

public class TranscriptionClickListener implements View.OnClickListener {
    public final PrescriptionAdapter adapter;
    public final int position;
    public final ArrayList transcriptionList;

    public TranscriptionClickListener(PrescriptionAdapter adapter, int position, ArrayList transcriptionList) {
        this.adapter = adapter;
        this.position = position;
        this.transcriptionList = transcriptionList;
    }

    @Override
    public void onClick(View view) {
        // The status is read at click time, so the check uses the record at the stored position
        // then, not at bind time.
        if (adapter.prescriptions.get(position).status.equals("Transcribed")) {
            Intent transcrintent = new Intent(adapter.context
                    .getApplicationContext(), Transcription_Activity.class);
            // An ArrayList goes through the Serializable overload of putExtra, so its elements are
            // serialized into the intent with it.
            transcrintent.putExtra("bos", transcriptionList);
            adapter.context.startActivity(transcrintent);
        } else {
            Toast.makeText(adapter.context, "No Transcription Available Yet.", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
