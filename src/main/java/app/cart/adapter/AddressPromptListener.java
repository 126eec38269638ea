/*
 * Shows a bottom-anchored address form over the cart, prefills it, and on save validates the input
 * and writes it back to the cart and to Firebase Realtime Database. Prefill takes the email from
 * the "user" preferences or cart.email, the phone, alternate number and GST from the cart, and the
 * seven address parts from cart.address, falling back to a stored location for pin code and state.
 * A valid save rebuilds cart.address and cart.phoneNumber, shows a readable summary in
 * cart.addressView and updates the user's Address node. Either result of that update dismisses the
 * dialog, and every dismissal hides the cart's progress bar.
 */
package app.cart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.obrorix.services.R;
import com.obrorix.services.UI.marketplace.cart;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import common.serialization.ObjectSerializer;
import app.home.location.PinCodeEntry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AddressPromptListener implements View.OnClickListener{

    public final cart cart;

    public AddressPromptListener(cart cart){
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {
        //DELIVERY ADDRESS STARTS HERE
        final Dialog dialog = new Dialog(cart);
        dialog.setContentView(R.layout.postal_address_prompt);
        int height = cart.getResources().getDisplayMetrics().heightPixels;
        int width = cart.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window's current attributes are copied so that only size, gravity and animation
        // change: full width, height wrapping the content, anchored at the bottom. This replaces
        // the screen-size layout set just above.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);

        final EditText nameView = dialog.findViewById(R.id.postal_address_name);
        final EditText emailView = dialog.findViewById(R.id.postal_address_email);
        final EditText buildingView = dialog.findViewById(R.id.postal_address_building);
        final EditText localityView = dialog.findViewById(R.id.postal_address_locality);
        final EditText townView = dialog.findViewById(R.id.postal_address_town);
        final EditText pinCodeView = dialog.findViewById(R.id.postal_address_pin_code);
        final EditText stateView = dialog.findViewById(R.id.postal_address_state);
        final EditText landmarkView = dialog.findViewById(R.id.postal_address_landmark);
        final EditText phoneView = dialog.findViewById(R.id.postal_address_phone);
        final EditText altPhoneView = dialog.findViewById(R.id.postal_address_phone_alt);
        final EditText gstView = dialog.findViewById(R.id.postal_address_gst);

        SharedPreferences userSharedPrefs = cart.getSharedPreferences("user", Context.MODE_PRIVATE);
        // The "user" email defaults to empty and is replaced below whenever cart.email is
        // non-empty, so the cart's value wins.
        emailView.setText(userSharedPrefs.getString("email", ""));

        // With a coupon applied the phone field is disabled, and the toast gives the reason.
        if(cart.couponApplied){
            phoneView.setEnabled(false);
            Toast.makeText(cart, "You cannot change your phone number if you use a free delivery.", Toast.LENGTH_SHORT).show();
        }

        // Only an alternate number stored with the "+91" prefix that the save step adds is shown,
        // without those three characters; any other stored value leaves the field empty.
        if(cart.altNumber.startsWith("+91")){
            altPhoneView.setText(cart.altNumber.substring(3));
        }
        if(!cart.gstNumber.equals("")){
            gstView.setText(cart.gstNumber);
        }
        if(!cart.email.equals("")){
            emailView.setText(cart.email);
        }

        if(cart.address != null) {
            // cart.address is the string the save handler joins from seven parts with " ; ".
            // Splitting a saved address on ";" therefore gives seven parts, read back in the same
            // order: name, building, locality, landmark, town, pin code, state, each trimmed of
            // the spaces around the separator.
            final String[] prevAddressDetails = cart.address.split(";");
            // The phone field gets the part of cart.phoneNumber after "+91", e.g. "+919876543210"
            // fills "9876543210".
            phoneView.setText(cart.phoneNumber.split("\\+91")[1]);
            if(prevAddressDetails.length == 7) {
                nameView.setText(prevAddressDetails[0].trim());
                buildingView.setText(prevAddressDetails[1].trim());
                localityView.setText(prevAddressDetails[2].trim());
                landmarkView.setText(prevAddressDetails[3].trim());
                townView.setText(prevAddressDetails[4].trim());
                pinCodeView.setText(prevAddressDetails[5].trim());
                stateView.setText(prevAddressDetails[6].trim());
            }
            else {
                // When the address does not split into seven parts, pin code and state come from a
                // PinCodeEntry serialized under "location". A missing key falls back to a freshly
                // serialized empty entry. A read or cast failure sets location to null, the next
                // line then throws, and the outer catch leaves both fields untouched.
                try {
                    final SharedPreferences prefs = cart.getSharedPreferences("location", Context.MODE_PRIVATE);
                    final PinCodeEntry pinCodeEntry = new PinCodeEntry();
                    PinCodeEntry location;
                    try {
                        location = (PinCodeEntry) ObjectSerializer.deserialize(prefs.getString("location", ObjectSerializer.serialize(pinCodeEntry)));
                    } catch (IOException | ClassCastException e) {
                        e.printStackTrace();
                        location = null;
                    }
                    pinCodeView.setText(location.pinCode);
                    stateView.setText(location.state);
                } catch (NullPointerException e) {
                    // no stored location to prefill from
                }
            }
        }else{
            // Same location lookup as above, used when the cart has no saved address.
            try {
                final SharedPreferences prefs = cart.getSharedPreferences("location", Context.MODE_PRIVATE);
                final PinCodeEntry pinCodeEntry = new PinCodeEntry();
                PinCodeEntry location;
                try {
                    location = (PinCodeEntry) ObjectSerializer.deserialize(prefs.getString("location", ObjectSerializer.serialize(pinCodeEntry)));
                } catch (IOException | ClassCastException e) {
                    e.printStackTrace();
                    location = null;
                }
                pinCodeView.setText(location.pinCode);
                stateView.setText(location.state);
            } catch (NullPointerException e) {
                // no stored location to prefill from
            }
        }

        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cart.progressBar.setVisibility(View.INVISIBLE);
            }
        };
        dialog.setOnDismissListener(onDismissListener);
        View saveButton = dialog.findViewById(R.id.save_address);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cart.email = emailView.getText().toString();
                cart.saveEmail = !cart.email.equals("")&&cart.email.contains(".")&&cart.email.contains("@");
                // Each address part has ";" replaced by "," because ";" separates the parts in
                // cart.address. A typed semicolon would change the part count and break the
                // seven-part prefill and the pin code index used below.
                String phone = phoneView.getText().toString(), name = nameView.getText().toString().replaceAll(";", ","),
                        building = buildingView.getText().toString().replaceAll(";", ","),
                        locality = localityView.getText().toString().replaceAll(";", ","),
                        city = townView.getText().toString().replaceAll(";", ","),
                        pinCode = pinCodeView.getText().toString().replaceAll(";", ","),
                        state = stateView.getText().toString().replaceAll(";", ","),
                        landmark = landmarkView.getText().toString().replaceAll(";", ",");
                // Name, alternate number and GST reach the cart before validation, so they change
                // even when the mandatory check fails.
                cart.customerName = name;
                cart.altNumber = altPhoneView.getText().toString();
                cart.gstNumber = gstView.getText().toString().replaceAll(";", ",");
                // Every field but landmark must be non-empty, and after trimming the phone must
                // have 10 characters and the pin code 6; e.g. the phone "98765" fails and shows
                // the toast below.
                if(!name.equals("")&&!building.equals("")&&!locality.equals("")&&!city.equals("")&&!pinCode.equals("")&&!state.equals("")&&!phone.equals("")&&phone.trim().length() == 10&&pinCode.trim().length() == 6) {
                    cart.phoneNumber = "+91" + phone.trim();
                    // The prefill split above reads the parts back in this fixed join order.
                    cart.address = name + " ; " + building + " ; " + locality + " ; " + landmark + " ; " + city + " ; " + pinCode + " ; " + state;
                    String address = "Primary Number: " + cart.phoneNumber + "\n";
                    Map<String, Object> addressMap = new HashMap<>();
                    // The alternate number is accepted only at exactly 10 characters and then gets
                    // "+91". Otherwise its database child is given null, which updateChildren
                    // treats as a delete. The email and GST blocks below follow the same pattern.
                    if(!cart.altNumber.equals("")&cart.altNumber.length() == 10){
                        cart.altNumber = "+91" + cart.altNumber;
                        address = address + "Alternative Number: " + cart.altNumber + "\n";
                        addressMap.put("/alt_number", cart.altNumber);
                        cart.pendingParams.put("alt_number", cart.altNumber);
                    }else{
                        addressMap.put("/alt_number", null);
                    }
                    if(!cart.email.equals("")&cart.saveEmail){
                        address = address + "Email: " + cart.email + "\n";
                        addressMap.put("/email", cart.email);
                        cart.pendingParams.put("email", cart.email);
                    }else{
                        addressMap.put("/email", null);
                    }
                    // Index 5 is the pin code with the separator's spaces kept, e.g. " 560001 ",
                    // and that padded text is what gets stored.
                    String region = cart.address.split(";")[5];
                    addressMap.put("/pincode", region);
                    // The summary swaps each ";" for "," and then turns any ", ," into a single
                    // comma.
                    String eAddress = cart.address.replaceAll(";", ",").replaceAll(", ,", ",");
                    address+= eAddress+"\n";
                    // Unlike the other keys this one has no leading slash, and it stores the raw
                    // semicolon form that prefill reads.
                    addressMap.put("e_address", cart.address);
                    // GST is accepted only at exactly 15 characters.
                    if(!cart.gstNumber.equals("")&cart.gstNumber.length() == 15) {
                        address = address + "GST: " + cart.gstNumber + "\n";
                        addressMap.put("/gst", cart.gstNumber);
                        cart.pendingParams.put("gst", cart.gstNumber);
                    }else{
                        addressMap.put("/gst", null);
                    }
                    // The summary is set before the database write completes, so it shows even if
                    // the write fails.
                    cart.addressView.setText(address);

                    // The node is keyed by cart.alternatePhone, not the phone entered here, and
                    // updateChildren touches only the listed children. Success and failure both
                    // just dismiss the dialog.
                    FirebaseDatabase.getInstance().getReference("/Users/" + cart.alternatePhone + "/Address")
                    .updateChildren(addressMap).addOnSuccessListener(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            dialog.dismiss();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            dialog.dismiss();
                        }
                    });
                }else {
                    Toast.makeText(cart, "Please Fill Mandatory Fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
}
