/*
 * Records the chosen delivery method on the cart and ties the destination group to it. For
 * "WalkIn", "Delivery" and "Carry with Sales", the destination group is checked to R.id.hp,
 * pendingNote is set to "Himachal Pradesh", and the group's first two options are made
 * unclickable. Any other method makes those options clickable again.
 */
package app.cart.adapter;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obrorix.services.R;
import com.obrorix.services.UI.marketplace.cart;

public class DeliveryMethodListener implements RadioGroup.OnCheckedChangeListener {

    public final cart cart;
    public final RadioGroup group;

    public DeliveryMethodListener(final cart cart, final RadioGroup group) {
        this.cart = cart;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int i) {
        RadioButton option = (RadioButton) radioGroup.findViewById(i);

        // An option that is not checked clears delivery_method, which CheckoutClick then rejects
        // with a toast.
        if (option.isChecked()) {
            this.cart.delivery_method = option.getText().toString();

            if (this.cart.delivery_method.equals("WalkIn") || this.cart.delivery_method.equals("Delivery") || this.cart.delivery_method.equals("Carry with Sales")) {
                this.group.check(R.id.hp);
                this.cart.pendingNote = "Himachal Pradesh";
                this.group.getChildAt(0).setClickable(false);
                this.group.getChildAt(1).setClickable(false);
            } else {
                this.group.getChildAt(0).setClickable(true);
                this.group.getChildAt(1).setClickable(true);
            }

        } else
            this.cart.delivery_method = "";
    }
}
