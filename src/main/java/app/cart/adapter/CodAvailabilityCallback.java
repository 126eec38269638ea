/*
 * Runs when cash on delivery is confirmed: it sets saveEmail and both COD flags, then reads the
 * pincode from the sixth ';'-separated address field before placing the order.
 */
package app.cart.adapter;

import android.view.View;
import android.widget.Toast;

import app.location.CodConfirmationDialog;

import com.obrorix.services.UI.marketplace.cart;

public class CodAvailabilityCallback implements CodConfirmationDialog.CashOnDeliveryListener {

    public final cart cart;

    public CodAvailabilityCallback(cart cart) {
        this.cart = cart;
    }

    @Override
    public void onCashOnDelivery() {
        cart.saveEmail = cart.email != null && !cart.email.equals("") && cart.email.contains(".") && cart.email.contains("@");
        cart.surchargeApplies = cart.isCod = true;
        // For example, "a;b;c;d;e; 190001" gives pincode "190001". A prefix of 19 or 18 refuses
        // COD with a toast unless pincodeList holds that pincode; any other pincode places the
        // order.
        String[] addressInfo = cart.address.split(";");
        String pincode = addressInfo[5].trim();
        boolean invalidPrefix = pincode.startsWith("19") | pincode.startsWith("18");
        boolean pincodeAllowed = cart.pincodeList.contains(pincode);
        if (!pincodeAllowed & invalidPrefix) {
            Toast.makeText(cart, "Sorry, we currently do not offer COD facilities in J&K.", Toast.LENGTH_LONG).show();
        } else {
            cart.customerInfo = cart.address;
            cart.progressBar.setVisibility(View.VISIBLE);
            cart.handleStoreError();
            cart.placeOrder(false);
        }
    }
}
