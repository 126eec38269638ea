/*
 * Keeps cart.paymentMethod equal to the checked payment option's text, or empty when none is
 * checked. CheckoutClick requires it to be set and uses a 100.0 shipping charge when it reads
 * "Cash on Delivery".
 */
package app.cart.adapter;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obrorix.services.UI.marketplace.cart;

public class PaymentMethodListener implements RadioGroup.OnCheckedChangeListener {

    public final cart cart;

    public PaymentMethodListener(final cart cart) {
        this.cart = cart;
    }

    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int i) {
        RadioButton option = radioGroup.findViewById(i);

        if (option.isChecked()) {
            this.cart.paymentMethod = option.getText().toString();
        } else
            this.cart.paymentMethod = "";
    }
}
