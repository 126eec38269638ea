/*
 * Holds an activity, intent and request code, and launch starts that activity for a result.
 */
package app.parcel;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityAction extends PendingAction {
    public final Activity activity;
    public final Intent intent;
    public final int requestCode;

    public StartActivityAction(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void launch() {
        Intent i = intent;
        // A null intent makes launch do nothing, so the activity is used only when there is an
        // intent.
        if (i != null) {
            activity.startActivityForResult(i, requestCode);
        }
    }
}
