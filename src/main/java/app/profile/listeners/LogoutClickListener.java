/*
 * Signs the user out of FirebaseAuth, removes the log button's click handler, and asks profile to
 * show its logged-out state.
 */
package app.profile.listeners;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.UI.profile.profile;

/**
 * Logs out the user and updates UI
 */
public class LogoutClickListener implements View.OnClickListener {
    public final profile profile;

    public LogoutClickListener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        // The handler is cleared before showLoggedOutUi runs, so the button does nothing unless
        // that method attaches a new one.
        profile.logButton.setOnClickListener(null);
        profile.showLoggedOutUi();
    }
}
