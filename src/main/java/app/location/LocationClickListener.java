/*
 * Each click checks Firebase for a signed-in user; without one it shows a toast and the PhoneLogin
 * phone dialog and stops, otherwise it opens Central_Location_Activity from the stored context.
 */
package app.location;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.UI.Location.Central_Location_Activity;

/**
 * The toolbar's location text: signed-out users get the phone prompt, others the location screen.
 */
public class LocationClickListener implements View.OnClickListener {
    public final Context context;
    public final PhoneLogin phoneLogin;

    public LocationClickListener(ToolbarBinder toolbarBinder, Context context, PhoneLogin phoneLogin) {
        this.context = context;
        this.phoneLogin = phoneLogin;
    }

    @Override
    public void onClick(View view) {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            Toast.makeText(context, "You have to login first!", Toast.LENGTH_SHORT).show();
            phoneLogin.showPhonePrompt();
            return;
        }
        Intent intent = new Intent(context, Central_Location_Activity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
        // Activity, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
