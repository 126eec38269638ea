/*
 * Click handler that opens Transcription_Activity with the given transcription list, or shows a
 * long toast when the list is empty.
 */
package app.location;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.Prescriptions.Transcription_Activity;

import java.util.ArrayList;

public class TranscriptionClickListener implements View.OnClickListener {

    public final ArrayList transcriptions;

    public final ScreenState screen;

    public TranscriptionClickListener(ScreenState state, ArrayList trs) {
        screen = state;
        transcriptions = trs;
    }

    public void onClick(View v) {
        if(transcriptions.size() > 0) {
            // The intent is built from the application context but started from the screen's own
            // context.
            Intent intent = new Intent(screen.context.getApplicationContext(), Transcription_Activity.class);
            // The list goes under the key bos through the Serializable putExtra overload, so every
            // element must be serializable.
            intent.putExtra("bos", transcriptions);
            screen.context.startActivity(intent);
        }else{

            // An empty list starts no activity.
            Toast.makeText(screen.context, "No Transcription Available Yet.", Toast.LENGTH_LONG).show();
        }
    }
}
