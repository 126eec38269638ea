/*
 * A click handler that starts refer_activity, using profile as the Intent's context.
 */
package app.profile.listeners;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.profile.profile;
import com.obrorix.services.UI.refer_coupon.refer_activity;

/**
 * Opens the refer activity
 */
public class ReferCouponOpener implements View.OnClickListener {
    public final profile profile;

    public ReferCouponOpener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(profile, refer_activity.class);
        profile.startActivity(i);
    }
}
