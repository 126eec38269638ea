package app.profile.listeners;

import android.view.View;

import com.obrorix.services.UI.profile.profile;

import app.location.PhoneLogin;

/**
 * Sets a callback on the loader that refreshes the profile,
 * then shows the phone prompt
 */
public class ProfileCallbackListener implements View.OnClickListener {
    public final profile profile;

    public ProfileCallbackListener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        // The callback is set before the prompt opens so it is ready when login completes. It
        // replaces any earlier callback on the loader.
        profile.loader.loginCallback = new PhoneLogin.LoginCallback() {
            @Override
            public void onComplete() {
                profile.refreshUi(profile);
            }
        };
        profile.loader.showPhonePrompt();
    }
}
