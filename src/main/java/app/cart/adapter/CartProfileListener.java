/*
 * Fills the cart's contact and address panel from a Firebase profile snapshot and then wires the
 * change-address link. The snapshot's map is stored on the cart as pendingParams, and each known
 * key is copied into its own cart field and added as a line to the displayed text.
 */
package app.cart.adapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.obrorix.services.UI.marketplace.cart;

import java.util.HashMap;

public class CartProfileListener implements ValueEventListener {
    public final cart cart;

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // When the snapshot is missing, pendingParams keeps whatever it held before, so an earlier
        // profile may still be shown.
        if (dataSnapshot.exists()) {
            cart.pendingParams = new HashMap<>();
            // Replaces the empty map made on the line above; the unchecked cast assumes every
            // value in the node is a String.
            cart.pendingParams = (HashMap<String, String>) dataSnapshot.getValue();
        }
        if (cart.pendingParams != null) {
            // The primary phone comes from the cart, not from the snapshot, so it heads the text
            // even when the profile has no keys.
            String addressDispString = "Primary Phone: " + cart.phoneNumber + "\n";
            if (cart.pendingParams.containsKey("alt_number")) {
                cart.altNumber = cart.pendingParams.get("alt_number");
                addressDispString += "Alt Phone: " + cart.altNumber + "\n";
            }
            if (cart.pendingParams.containsKey("email")) {
                cart.email = cart.pendingParams.get("email");
                addressDispString += "Email: " + cart.email + "\n";
            }
            if (cart.pendingParams.containsKey("e_address")) {
                cart.address = cart.pendingParams.get("e_address");
                // Semicolons become commas, and the resulting empty ", ," parts collapse: "A; ;B"
                // becomes "A, ,B" and then "A,B".
                addressDispString += cart.address.replaceAll(";", ",").replaceAll(", ,", ",") + "\n";
            }
            if (cart.pendingParams.containsKey("gst")) {
                cart.gstNumber = cart.pendingParams.get("gst");
                addressDispString += "GST: " + cart.gstNumber + "\n";
            }
            cart.addressView.setText(addressDispString);
        }
        // Attached even when no profile was found, so the user can still enter an address.
        cart.changeAddressText.setOnClickListener(new AddressPromptListener(cart));
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    public CartProfileListener(cart cart1) {
        cart = cart1;
    }
}
