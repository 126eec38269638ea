/*
 * Handles the save button of the address dialog. It reads every input, checks the mandatory fields
 * and, when they pass, writes the address to the realtime database under /Users/<phone>/Address.
 * The profile object holds the shared state: this listener sets its email, name, phone, GST and
 * address fields, and it copies saved optional values into its attributes map. Optional values
 * that fail their checks are sent as null. The dialog stays open when validation fails and is
 * dismissed once the write finishes, whether it succeeds or fails.
 */
package app.profile.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrorix.services.UI.profile.profile;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

public class AddressSaveListener implements View.OnClickListener {
  public final profile profile;
  public final EditText emailInput;
  public final EditText phoneInput;
  public final EditText addressInput;
  public final EditText altPhoneInput;
  public final EditText stateInput;
  public final EditText districtInput;
  public final EditText landmarkInput;
  public final EditText streetInput;
  public final EditText pincodeInput;
  public final EditText localityInput;
  public final EditText gstInput;
  public final Dialog dialog;

  public AddressSaveListener(profile profile, EditText emailInput, EditText phoneInput, EditText addressInput,
      EditText altPhoneInput, EditText stateInput, EditText districtInput, EditText landmarkInput,
      EditText streetInput, EditText pincodeInput, EditText localityInput, EditText gstInput, Dialog dialog) {
    this.profile = profile;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.addressInput = addressInput;
    this.altPhoneInput = altPhoneInput;
    this.stateInput = stateInput;
    this.districtInput = districtInput;
    this.landmarkInput = landmarkInput;
    this.streetInput = streetInput;
    this.pincodeInput = pincodeInput;
    this.localityInput = localityInput;
    this.gstInput = gstInput;
    this.dialog = dialog;
  }
  @Override
  public void onClick(View view) {
    profile.email = this.emailInput.getText().toString();
    // emailValid only records that the email contains '@' and '.'; further down it decides whether the
    // email is saved.
    if (!profile.email.equals("") && profile.email.contains(".") && profile.email.contains("@")) {
      profile.emailValid = true;
    } else {
      profile.emailValid = false;
    }
    String phone = phoneInput.getText().toString();
    // Semicolons become commas because the parts are later joined with " ; " and split on ";", so
    // a typed semicolon would shift every later field.
    String name = addressInput.getText().toString().replaceAll(";", ",");
    profile.customerName = name;
    profile.alternatePhone = altPhoneInput.getText().toString();
    String state = stateInput.getText().toString().replaceAll(";", ",");
    String district = districtInput.getText().toString().replaceAll(";", ",");
    String landmark = landmarkInput.getText().toString().replaceAll(";", ",");
    String street = streetInput.getText().toString().replaceAll(";", ",");
    String pincode = pincodeInput.getText().toString().replaceAll(";", ",");
    String locality = localityInput.getText().toString().replaceAll(";", ",");
    profile.gstNumber = gstInput.getText().toString().replaceAll(";", ",");
    // Name, state, district, landmark, street, pincode and a phone of exactly 10 characters after
    // trimming are required, while locality, alternate phone, email and GST are optional. For
    // example, " 1234567890 " trims to 10 characters and passes, while "12345" shows the toast and
    // leaves the dialog open.
    if (name.equals("") || state.equals("") || district.equals("") || landmark.equals("") || street.equals("") || pincode.equals("") || phone.equals("") || phone.trim().length() != 10) {
      Toast.makeText(profile, "Please Fill Mandatory Fields", Toast.LENGTH_SHORT).show();
    } else {
      // The +91-prefixed number becomes part of the database path below, so it must be set before
      // the reference is built.
      profile.phoneNumber = "+91" + phone.trim();
      // The name comes first in this string, and ProfileDataLoadListener reads it back as the
      // first field after splitting on ";".
      profile.addressLines = name + " ; " + state + " ; " + district + " ; " + locality + " ; " + landmark + " ; " + street + " ; " + pincode;
      HashMap<String, Object> addressData = new HashMap<>();
      // The alternate phone is not trimmed, so it needs exactly 10 characters as typed; it is then
      // stored with the +91 prefix both remotely and in attributes.
      if (!profile.alternatePhone.equals("") & profile.alternatePhone.length() == 10) {
        profile.alternatePhone = "+91" + profile.alternatePhone;
        addressData.put("/alt_number", profile.alternatePhone);
        profile.attributes.put("alt_number", profile.alternatePhone);
      } else {
        // A null value passed to updateChildren deletes that child, so an empty or invalid entry
        // here, for email or for GST clears any earlier stored value.
        addressData.put("/alt_number", null);
      }
      if (!profile.email.equals("") & profile.emailValid) {
        addressData.put("/email", profile.email);
        profile.attributes.put("email", profile.email);
      } else {
        addressData.put("/email", null);
      }
      addressData.put("/pincode", profile.addressLines.split(";")[5]);
      profile.addressLines.replaceAll(";", ",").replaceAll(", ,", ",");
      addressData.put("e_address", profile.addressLines);
      // GST is kept only when it is exactly 15 characters long.
      if (!profile.gstNumber.equals("") & profile.gstNumber.length() == 15) {
        addressData.put("/gst", profile.gstNumber);
        profile.attributes.put("gst", profile.gstNumber);
      } else {
        addressData.put("/gst", null);
      }
      // The name view changes before the write is confirmed.
      profile.nameView.setText(name);
      // updateChildren writes only the keys in the map, so other children under Address, such as
      // dob and Name from ProfileInfoSaveListener, stay as they are. Both outcomes dismiss the
      // dialog, and a failure shows no message.
      FirebaseDatabase.getInstance().getReference("/Users/" + profile.phoneNumber + "/Address").updateChildren(addressData).addOnSuccessListener(new OnSuccessListener() {
        @Override
        public void onSuccess(Object data) {
          dialog.dismiss();
        }
      }).addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(Exception exc) {
          dialog.dismiss();
        }
      });
    }
  }
}
