/*
 * Copies a Firebase Realtime Database value into a text view as a string each time the node
 * changes.
 */
package app.location;

import android.widget.TextView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class TextValueListener implements ValueEventListener {

    public final TextView textView;

    public TextValueListener(ToolbarBinder toolbarBinder, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // An absent node leaves the current text as it is rather than clearing it.
        if (dataSnapshot.exists()) {
            textView.setText(dataSnapshot.getValue().toString());
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
