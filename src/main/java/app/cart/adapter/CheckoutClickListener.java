/*
 * Gates checkout. It needs a loaded location, a total that is neither zero nor just the floored
 * shipping charge, a saved address, and an uploaded prescription whenever an ordered item needs
 * one. When all checks pass it rewires the payment buttons and calls sendAbandonedCart.
 */
package app.cart.adapter;

import android.view.View;
import android.widget.Toast;

import com.obrorix.services.R;
import com.obrorix.services.UI.marketplace.cart;

public class CheckoutClickListener implements View.OnClickListener{
    public final cart cart;

    public CheckoutClickListener(cart cart){
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {
        if (cart.latitude != null) {
            // grandTotal is compared with the floored shipping charge to reject a cart whose total
            // is only shipping; e.g. a total of 40.0 with shipping 40.5 floors to 40.0 and is
            // rejected.
            if (!cart.grandTotal.equals(Math.floor(cart.ShippingCharge)) && !cart.grandTotal.equals(0.0)) {
                // With no saved address, the address prompt opens through changeAddressText's
                // click handler and checkout stops; the next tap runs these checks again.
                if (cart.address == null) {
                    cart.changeAddressText.callOnClick();
                    return;
                }
                cart.parchiNeeded = false;
                // An item with a null drug is checked through its details.items. The break there
                // ends only the inner loop, while the drug branch's break ends the whole scan.
                for (int i = 0; i < cart.cartItems.size(); i++) {
                    if (cart.cartItems.get(i).drug == null) {
                        for (int j = 0; j < cart.cartItems.get(i).details.items.size(); j++) {
                            if (cart.cartItems.get(i).details.items.get(j).quantity > 0 && cart.cartItems.get(i).details.items.get(j).prescriptionRequired) {
                                cart.parchiNeeded = true;
                                break;
                            }
                        }
                    } else {
                        if (cart.cartItems.get(i).drug.quantity > 0 && cart.cartItems.get(i).drug.prescriptionRequired) {
                            cart.parchiNeeded = true;
                            break;
                        }
                    }
                }
                // imagePaths includes the "Already_Existing" markers added for picked stored
                // prescriptions, so a reused prescription also satisfies this check.
                if (cart.parchiNeeded && cart.imagePaths.size() <= 0) {
                    Toast.makeText(cart, "You Must Upload A Fresh Parchi", Toast.LENGTH_LONG).show();
                    cart.progressBar.setVisibility(View.INVISIBLE);
                    return;
                }
                // Part 0 of the saved address is the name, kept with its trailing space from the "
                // ; " separator.
                cart.customerName = cart.address.split(";")[0];
                // employeeEmail "0" relabels the cod button as online payment and, when isLive,
                // the continue button as cash on delivery. Any other value keeps both labels and
                // uses CartCodClickListener.
                if (!cart.employeeEmail.equals("0")) {
                    cart.codButton.setOnClickListener(null);
                    cart.codButton.setOnClickListener(new CartCodClickListener(cart));
                } else {
                    if (cart.isLive) {
                        cart.continueButton.setOnClickListener(null);
                        cart.continueButton.setOnClickListener(new CartCodOkClickListener(cart));
                        cart.continueButton.setText("Cash on Delivery");
                    }
                    cart.codButton.setOnClickListener(null);
                    cart.codButton.setOnClickListener(new CartCodNoClickListener(cart));
                    cart.codButton.setText("Online Payment");
                }
                cart.codButton.setVisibility(View.VISIBLE);
                cart.sendAbandonedCart();
            } else {
                Toast.makeText(cart, cart.getResources().getString(R.string.set_quantity), Toast.LENGTH_SHORT).show();
                cart.progressBar.setVisibility(View.INVISIBLE);
            }
        } else
            Toast.makeText(cart, "Couldn't Load Your Location. Please Check Internet Connection.", Toast.LENGTH_SHORT).show();
    }
}
