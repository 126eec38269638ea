/*
 * Saves the profile edit dialog by copying the date of birth, name, e-mail and pincode inputs into
 * profile's fields. Only the values that pass their checks go into a map, which is written under
 * /Users/<phoneNumber>/Address. Success dismisses the dialog, while failure shows a toast and
 * leaves the dialog open for another try.
 */
package app.profile.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrorix.services.UI.profile.profile;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

public class ProfileInfoSaveListener implements View.OnClickListener {
  public final profile profile;
  public final TextView dobView;
  public final EditText nameInput;
  public final EditText emailInput;
  public final EditText pincodeInput;
  public final Dialog dialog;

	public ProfileInfoSaveListener(profile profile, TextView dobView, EditText nameInput, EditText emailInput, EditText pincodeInput, Dialog dialog) {
		this.profile = profile;
		this.dobView = dobView;
		this.nameInput = nameInput;
		this.emailInput = emailInput;
		this.pincodeInput = pincodeInput;
		this.dialog = dialog;
	}

  @Override
  public void onClick(View view) {
    HashMap<String, Object> profileData = new HashMap<>();
    // The profile fields take the raw text even when the checks below leave a value out of the
    // write.
    profile.dateOfBirth = dobView.getText().toString();
    profile.customerName = nameInput.getText().toString();
    profile.email = emailInput.getText().toString();
    profile.pinCode = pincodeInput.getText().toString();
    // Keys left out stay as stored, since updateChildren writes only the keys present, so an empty
    // date keeps the old dob.
    if (!dobView.getText().toString().equals("")) {
      profileData.put("dob", dobView.getText().toString());
    }
    if (!nameInput.getText().toString().equals("")) {
      profileData.put("Name", nameInput.getText().toString());
      profile.nameView.setText(nameInput.getText().toString());
    }
    // The pincode must be exactly 6 characters, so "12345" is skipped.
    if (pincodeInput.getText().toString().length() == 6) {
      profileData.put("pincode", pincodeInput.getText().toString());
    }
    // Any text containing '@' counts as an e-mail here.
    if (emailInput.getText().toString().contains("@")) {
      profileData.put("email", emailInput.getText().toString());	
    }
    // profile.phoneNumber must already be set, since it forms part of the database path.
    FirebaseDatabase.getInstance().getReference("/Users/" + profile.phoneNumber + "/Address").updateChildren(profileData).addOnSuccessListener(new OnSuccessListener() {
      @Override
      public void onSuccess(Object data) {
        dialog.dismiss();
      }
    }).addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception exc) {
        Toast.makeText(profile, "Unable to Store", Toast.LENGTH_SHORT).show();
      }
    });
  }
}
