/*
 * A click handler that starts the Order_Status activity, using profile as the Intent's context.
 */
package app.profile.listeners;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.Order.Order_Status;
import com.obrorix.services.UI.profile.profile;

public class OrderStatusOpener implements View.OnClickListener {
    public final profile profile;

    public OrderStatusOpener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(profile, Order_Status.class);
        profile.startActivity(i);
    }
}
