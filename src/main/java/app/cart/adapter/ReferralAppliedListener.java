/*
 * Applies a referral to the cart when tapped: sets the coupon flag, records the free-delivery
 * count, refreshes totals, confirms with a toast and closes the dialog.
 */
package app.cart.adapter;

import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.marketplace.cart;

public class ReferralAppliedListener implements View.OnClickListener {
    public final cart activity;
    public final Integer freeDeliveries;

    public ReferralAppliedListener(cart a, Integer freeDeliveries) {
        activity = a;
        this.freeDeliveries = freeDeliveries;
    }

    @Override
    public void onClick(View v) {
        activity.couponApplied = true;
        // The Integer is turned into text, e.g. 5 becomes "5".
        activity.referralCodeApplied = "" + freeDeliveries;
        // Both fields are set first so the recalculation sees the referral.
        activity.recalculateTotals();
        Toast.makeText(activity, "Referral Applied", Toast.LENGTH_LONG).show();
        activity.dialog.dismiss();
    }
}
