/*
 * A click handler, attached to addressView by ProfileDataLoadListener, that calls
 * profile.showAddressPrompt with profile as the argument.
 */
package app.profile.listeners;

import android.view.View;

import com.obrorix.services.UI.profile.profile;

/**
 * Shows address prompt
 * Launches profile.showAddressPrompt
 */
public class ProfileAddressClickListener implements View.OnClickListener {
    public final profile profile;

    public ProfileAddressClickListener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        this.profile.showAddressPrompt(this.profile);
    }
}
