/*
 * Marks a referral as applied on the cart when tapped, then recalculates totals, confirms with a
 * toast and closes the dialog.
 */
package app.cart.adapter;

import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.marketplace.cart;

public class ReferralAppliedClickListener implements View.OnClickListener {
    public final cart activity;
    public final Integer freeDeliveries;

    public ReferralAppliedClickListener(cart a, Integer freeDeliveries) {
        activity = a;
        this.freeDeliveries = freeDeliveries;
    }

    @Override
    public void onClick(View v) {
        activity.couponApplied = true;
        // The count is stored as text, e.g. 3 becomes "3".
        activity.referralCodeApplied = "" + freeDeliveries;
        // Recalculated only after both fields are set, so the totals reflect the applied referral.
        activity.recalculateTotals();
        Toast.makeText(activity, "Referral Applied", Toast.LENGTH_LONG).show();
        // Closes whichever dialog the activity's dialog field currently holds.
        activity.dialog.dismiss();
    }
}
