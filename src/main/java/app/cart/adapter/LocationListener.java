/*
 * Keeps cart.pendingNote equal to the text of the checked destination option, or empty when none
 * is checked. CheckoutClick requires it to be non-empty and maps it to DeliveryAddress.
 */
package app.cart.adapter;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obrorix.services.UI.marketplace.cart;

public class LocationListener implements RadioGroup.OnCheckedChangeListener {

    public final cart cart;

    public LocationListener(final cart cart) {
        this.cart = cart;
    }

    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int i) {
        RadioButton option = (RadioButton) radioGroup.findViewById(i);

        if (option.isChecked())
            this.cart.pendingNote = option.getText().toString();
        else
            this.cart.pendingNote = "";
    }
}
