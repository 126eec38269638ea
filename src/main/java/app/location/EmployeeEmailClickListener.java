/*
 * Checks whether a typed staff email exists in the Employees node of the Firebase Realtime
 * Database. If it does, the email is saved through PhoneLogin's shared preferences editor and the
 * dialog is closed. The click turns the text into a database key, shows the login screen's
 * progress bar during a single read and hides it when the result arrives.
 */
package app.location;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class EmployeeEmailClickListener implements View.OnClickListener {

    public final PhoneLogin loginScreen;
    public final EditText emailField;
    public final Dialog dialog;

    public EmployeeEmailClickListener(PhoneLogin loginScreen, EditText emailField, Dialog dialog) {
        this.loginScreen = loginScreen;
        this.emailField = emailField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final String input = emailField.getText().toString();
        // Database keys cannot contain dots
        final String email = input.replaceAll("\\.", "");
        // A "/" would make the key a path to another node, such as Employees itself
        if (email.contains("/")) {
            Toast.makeText(loginScreen.activity, "No Staff Member With Such an Email", Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty input, including input made only of dots, is ignored with no message.
        if (!email.equals("")) {
            loginScreen.progressBar.setVisibility(View.VISIBLE);
            FirebaseDatabase.getInstance().
                    getReference("Employees/" + email + "/").
                    addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                // eemail holds the key form and full_email the text as typed;
                                // commit saves both synchronously before the dialog closes.
                                PhoneLogin.prefsEditor.putString("eemail", email);
                                PhoneLogin.prefsEditor.putString("full_email", input);
                                PhoneLogin.prefsEditor.commit();
                                Toast.makeText(loginScreen.activity, "Welcome aboard partner. " +
                                        "This is Alex Morgan, hoping you have a wonderful day!",
                                        Toast.LENGTH_SHORT).show();
                                loginScreen.progressBar.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                            } else {
                                loginScreen.progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(loginScreen.activity, "No Staff Member With Such an " +
                                        "Email", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        }
    }
}
