/*
 * Confirms the checkout dialog and sets the shipping values on the cart. The three choices are
 * checked in order: delivery method, payment method, then destination. The first empty one shows a
 * toast and keeps the dialog open. Only when all three are set is the dialog dismissed, shipping
 * set, and the cart items and cached coupons reloaded.
 */
package app.cart.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.marketplace.cart;

public class CheckoutClick implements View.OnClickListener {

    public final cart cart;
    public final Dialog dialog;

    public CheckoutClick(final cart cart, final Dialog dialog) {
        this.cart = cart;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        if (cart.delivery_method.equals("")) {
            Toast.makeText(cart, "You Must Select A Method", Toast.LENGTH_LONG).show();
            return;
        }
        if (cart.paymentMethod.equals("")) {
            Toast.makeText(cart, "You Must Select A Payment Method", Toast.LENGTH_LONG).show();
            return;
        }
        if (cart.pendingNote.equals("")) {
            Toast.makeText(cart, "You Must Select Where the Package is Going", Toast.LENGTH_LONG).show();
            return;
        }
        dialog.dismiss();
        // Any destination other than "Himachal Pradesh" is stored as "Out of Soft".
        cart.DeliveryAddress = cart.pendingNote.equals("Himachal Pradesh") ? "Himachal Pradesh" : "Out of Soft";
        // Example: "Delivery" with "Cash on Delivery" gives ShippingCharge 100.0 and km 16.0; with
        // another payment method the charge stays 50.0. A method that matches no branch leaves the
        // shipping fields as they were.
        if (cart.delivery_method.equals("Shiprocket") || cart.delivery_method.equals("Speedpost") || cart.delivery_method.equals("Delivery")) {
            cart.ShippingCharge = 50.0;
            cart.km = 16.0;
            cart.km = 16.0;
            if (cart.paymentMethod.equals("Cash on Delivery"))
                cart.ShippingCharge = 100.0;
        } else if (cart.delivery_method.equals("WalkIn")) {
            cart.ShippingCharge = 0.0;
            cart.km = 0.0;
            cart.isDelivery = true;
        } else if (cart.delivery_method.equals("Carry with Sales")) {
            cart.ShippingCharge = 30.0;
            cart.km = 0.0;
            cart.isDelivery = true;
        }
        cart.loadCartItems();
        cart.loadCachedCoupons();
    }
}
