/*
 * A click handler that starts the faq activity, using profile as the Intent's context.
 */
package app.profile.listeners;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.profile.faq;
import com.obrorix.services.UI.profile.profile;

/**
 * Opens the FAQ activity
 */
public class FaqOpener implements View.OnClickListener {
    public final profile profile;

    public FaqOpener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(profile, faq.class);
        profile.startActivity(i);
    }
}
