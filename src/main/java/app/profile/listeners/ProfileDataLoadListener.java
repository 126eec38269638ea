/*
 * A database value listener that copies the user's stored map into profile's fields and name view.
 * It then attaches fresh click handlers for editing the profile and the address. The keys it reads
 * are the ones written by AddressSaveListener and ProfileInfoSaveListener.
 */
package app.profile.listeners;

import com.obrorix.services.UI.profile.profile;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

/**
 * Reads the stored profile data
 * Updates UI elements with retrieved user data
 */
public class ProfileDataLoadListener implements ValueEventListener {
    public final profile profile;

    public ProfileDataLoadListener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // With no stored data only the edit listeners are attached.
        if (snapshot.exists()) {
            profile.attributes = new HashMap<>();
            // The node's value is cast unchecked to a string map, so every stored child is
            // expected to hold a string.
            profile.attributes = (HashMap<String, String>) snapshot.getValue();
            if (profile.attributes != null) {
                if (profile.attributes.containsKey("e_address")) {
                    profile.addressLines = profile.attributes.get("e_address");
                    // The name is the first ";" field of e_address, so "A ; B ; ..." gives "A "
                    // with its trailing space. A Name key is read later and overrides it.
                    profile.customerName = profile.addressLines.split(";")[0];
                    profile.addressLines.replaceAll(";", ",").replaceAll(", ,", ",");
                    profile.nameView.setText(profile.addressLines.split(";")[0]);
                }
                if (profile.attributes.containsKey("dob")) {
                    profile.dateOfBirth = profile.attributes.get("dob");
                }
                if (profile.attributes.containsKey("email")) {
                    profile.email = profile.attributes.get("email");
                }
                if (profile.attributes.containsKey("pincode")) {
                    profile.pinCode = profile.attributes.get("pincode");
                }
                if (profile.attributes.containsKey("Name")) {
                    profile.customerName = profile.attributes.get("Name");
                    profile.nameView.setText(profile.customerName);
                }
            }
        }
        // Attach fresh listeners
        profile.editIcon.setOnClickListener(null);
        profile.addressView.setOnClickListener(null);
        profile.editIcon.setOnClickListener(new ProfileEditClickListener(profile));
        profile.addressView.setOnClickListener(new ProfileAddressClickListener(profile));
    }
}
