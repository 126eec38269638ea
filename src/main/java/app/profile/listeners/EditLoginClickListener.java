package app.profile.listeners;

import android.view.View;

import com.obrorix.services.UI.profile.profile;

/**
 * A tap opens the phone prompt, so the profile's phoneLogin must be set.
 */
public class EditLoginClickListener implements View.OnClickListener {
    public final profile profile;

    public EditLoginClickListener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        this.profile.phoneLogin.showPhonePrompt();
    }
}
