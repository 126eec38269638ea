/*
 * A click handler that starts the faq activity with profile as the Intent's context, doing exactly
 * what FaqOpener does.
 */
package app.profile.listeners;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.profile.faq;
import com.obrorix.services.UI.profile.profile;

/**
 * Opens the FAQ activity, like FaqOpener
 */
public class FaqShortcutOpener implements View.OnClickListener {
    public final profile profile;

    public FaqShortcutOpener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(profile, faq.class);
        profile.startActivity(i);
    }
}
