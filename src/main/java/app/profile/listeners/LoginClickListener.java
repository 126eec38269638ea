package app.profile.listeners;

import android.view.View;

import com.obrorix.services.UI.profile.profile;

import app.location.PhoneLogin;

/**
 * Sets a callback on the phoneLogin that refreshes the profile,
 * then shows the phone prompt
 */
public class LoginClickListener implements View.OnClickListener {
    public final profile profile;

    public LoginClickListener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        // The callback is set before the prompt opens so it is ready when login completes. It
        // replaces any earlier callback on the phoneLogin.
        profile.phoneLogin.loginCallback = new PhoneLogin.LoginCallback() {
            @Override
            public void onComplete() {
                profile.refreshUi(profile);
            }
        };
        profile.phoneLogin.showPhonePrompt();
    }
}
