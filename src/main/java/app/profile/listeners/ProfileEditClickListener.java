/*
 * A click handler, attached to the edit icon by ProfileDataLoadListener, that calls
 * profile.showEditProfileDialog.
 */
package app.profile.listeners;

import android.view.View;

import com.obrorix.services.UI.profile.profile;

/**
 * Shows profile edit dialog
 * Launches profile.showEditProfileDialog
 */
public class ProfileEditClickListener implements View.OnClickListener {
    public final profile profile;

    public ProfileEditClickListener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        this.profile.showEditProfileDialog(this.profile);
    }
}
