/*
 * Shows a short toast asking for a name, wrapped as a Runnable that can be posted to or run on the
 * UI thread.
 */
package app.search.ui;

import android.widget.Toast;

import com.obrorix.services.UI.Search.SearchActivity;

public class EmptyNameToastRunnable implements Runnable {

    public final SearchActivity activity;

    public EmptyNameToastRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Please Enter A Name", Toast.LENGTH_SHORT).show();
    }
}
