/*
 * Starts the refer screen from the cart activity when tapped, passing no extras and changing
 * nothing on the cart.
 */
package app.cart.adapter;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.marketplace.cart;
import com.obrorix.services.UI.refer_coupon.refer_activity;

public class ReferActivityListener implements View.OnClickListener {
    public final cart activity;

    public ReferActivityListener(cart a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, refer_activity.class);
        activity.startActivity(intent);
    }
}
