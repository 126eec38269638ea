package app.profile.listeners;

import android.view.View;

import com.obrorix.services.UI.profile.profile;

/**
 * A tap opens the loader's phone prompt, so the profile's loader must be set.
 */
public class ProfileSyncClickListener implements View.OnClickListener {
    public final profile profile;

    public ProfileSyncClickListener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        this.profile.loader.showPhonePrompt();
    }
}
