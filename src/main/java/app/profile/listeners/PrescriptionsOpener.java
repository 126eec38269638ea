/*
 * A click handler that starts the Prescriptions activity, using profile as the Intent's context.
 */
package app.profile.listeners;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.Prescriptions.Prescriptions;
import com.obrorix.services.UI.profile.profile;

public class PrescriptionsOpener implements View.OnClickListener {
    public final profile profile;

    public PrescriptionsOpener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(profile, Prescriptions.class);
        profile.startActivity(i);
    }
}
