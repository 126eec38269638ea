// Stand-in for Firebase Auth's FirebaseUser: a user signed in with a phone number.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUid() {
        return "uid" + phoneNumber.replaceAll("\\D", "");
    }
}
