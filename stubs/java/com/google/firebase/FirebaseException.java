// Stand-in for Firebase's FirebaseException (not served by any registry here).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
