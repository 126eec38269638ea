/*
 * Starts an order from the cart screen on click. An employeeEmail other than "0" turns cash on
 * delivery off; otherwise it is turned on without surcharge. Then saveEmail is set, the address is
 * copied to customerInfo, progress is shown, handleStoreError runs and the order is placed.
 */
package app.cart.adapter;

import android.view.View;

import com.obrorix.services.UI.marketplace.cart;

public class CartCodClickListener implements View.OnClickListener {

    public final cart cart;

    public CartCodClickListener(cart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {
        if (!cart.employeeEmail.equals("0")) {
            cart.isCod = false;
        } else {
            cart.isCod = true;
            cart.surchargeApplies = false;
        }
        cart.saveEmail = cart.email != null && !cart.email.equals("") && cart.email.contains(".") && cart.email.contains("@");
        cart.customerInfo = cart.address;
        cart.progressBar.setVisibility(View.VISIBLE);
        cart.handleStoreError();
        cart.placeOrder(false);
    }
}
