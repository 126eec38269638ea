/*
 * Counts taps in profile.tapCount to drive a hidden employee mode. The fifth tap opens an e-mail
 * prompt when PhoneLogin's shared preferences hold no employee e-mail, or shows a hint otherwise.
 * The tenth tap clears the stored e-mails and resets the count to zero. Taps six to nine do
 * nothing, and the count is not reset after the fifth.
 */
package app.profile.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obrorix.services.R;
import com.obrorix.services.UI.profile.profile;

import app.location.PhoneLogin;
import app.location.EmployeeEmailClickListener;

public class EmployeeModeToggleListener implements View.OnClickListener {
    public final profile profile;

    public EmployeeModeToggleListener(profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        this.profile.tapCount = this.profile.tapCount + 1;
        if (this.profile.tapCount == 10) {
            // Leave employee mode
            PhoneLogin phoneLogin = this.profile.phoneLogin;
            // Putting null through a SharedPreferences editor removes the key, so the "0" default
            // check below finds no stored e-mail again.
            PhoneLogin.prefsEditor.putString("eemail", null);
            PhoneLogin.prefsEditor.putString("full_email", null);
            // commit writes synchronously, so the keys are gone before the toast appears.
            PhoneLogin.prefsEditor.commit();
            Toast.makeText(phoneLogin.activity, "You've left employee mode. Till next time. Live long and Prosper.", Toast.LENGTH_SHORT).show();
            this.profile.tapCount = 0;
        } else if (this.profile.tapCount == 5) {
            // Ask for the employee e-mail unless one is already stored
            PhoneLogin phoneLogin = this.profile.phoneLogin;
            // "0" is the default returned when no eemail key exists, and it is taken to mean no
            // employee e-mail is stored.
            if (PhoneLogin.prefs.getString("eemail", "0").equals("0")) {
                Dialog dialog = new Dialog(phoneLogin.activity);
                dialog.setContentView(R.layout.email_prompt_new);
                int heightPixels = phoneLogin.activity.getResources().getDisplayMetrics().heightPixels;
                int widthPixels = phoneLogin.activity.getResources().getDisplayMetrics().widthPixels;
                dialog.getWindow().setLayout(widthPixels, heightPixels);
                // These attributes are applied after setLayout and replace its size: full width,
                // height wrapping the content, plus the dialog animation style.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().setAttributes(params);
                // Submitting the e-mail is handled by EmployeeEmailClickListener, which receives
                // the login object, this input and the dialog.
                EditText emailInput = dialog.findViewById(R.id.input_email);
                ((Button) dialog.findViewById(R.id.email_submit)).setOnClickListener(new EmployeeEmailClickListener(phoneLogin, emailInput, dialog));
                dialog.show();
            } else {
                Toast.makeText(phoneLogin.activity, "Click 10 times to leave Employee Mode", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
