/*
 * Runs a Firebase Authentication phone-number sign-in through a phone-number dialog and an OTP
 * dialog. showPhonePrompt collects and checks a number, prefixes it with +91 and passes it to
 * sendCode. sendCode asks PhoneAuthProvider to verify the number with a 120-second timeout and
 * report to verificationCallbacks on the main thread. When the code is sent, onCodeSent stores the
 * verification id and opens an OTP dialog whose submit builds a credential from that id and the
 * typed code; automatic verification skips this step. Both routes end in signIn, which attaches
 * SignInCompleteListener and ErrorToastListener to the FirebaseAuth task. The shared progressBar
 * is shown while a request runs and hidden on the failure paths handled here.
 */
package app.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.R;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import okhttp3.OkHttpClient;

public class PhoneLogin {
    public Activity activity;
    public FirebaseAuth auth;
    public EditText phoneInput;
    public Button phoneSubmitButton;
    public ProgressBar progressBar;
    public Dialog phoneDialog;
    /**
     * Static but assigned through this in the constructor, so every new PhoneLogin replaces the
     * preferences and editor seen by all instances. Both point at the private "partner" file.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public String phoneNumber;
    public Dialog otpDialog;
    public EditText otpInput;
    public String verificationId;
    public String otpCode;
    public PhoneAuthCredential storedCredential;
    public Button otpSubmitButton;
    public OkHttpClient httpClient;
    public CheckBox rememberCheckBox;
    public String pendingValue;

    public interface LoginCallback {
        public void onComplete();
    }

    public LoginCallback loginCallback = null;

    /**
     * Receives events from verifyPhoneNumber. sendCode passes TaskExecutors.MAIN_THREAD, so these
     * methods run on the main thread and may update views directly.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            // Both branches sign in. Only when an SMS code came with the credential are
            // synchronous exceptions caught, hiding the progress bar and showing a toast.
            final String code = credential.getSmsCode();
            if (code != null){
                try {
                    signIn(credential);

                } catch (Exception e) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, "Unable to Retrieve OTP", Toast.LENGTH_SHORT).show();
                }

            }

            else {
                signIn(credential);
            }

        }

        // Called once the 120-second retrieval window set in sendCode has passed; the user then
        // has to request a new code.
        @Override
        public void onCodeAutoRetrievalTimeOut(String s) {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(activity,"Please generate new OTP",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken token) {
            // Kept for the submit handler, which pairs it with the typed code.
            verificationId = s;
            ///////////Here is calling OTP prompt screen
            otpDialog = new Dialog(activity);
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            otpDialog.setContentView(R.layout.otp_handler);
            otpDialog.getWindow().setLayout(width, height);
            // These attributes replace the full-screen size set just above: full width, height
            // wrapping the content, pinned to the bottom of the screen.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(otpDialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.DialogAnimation;
            otpDialog.getWindow().setAttributes(lp);

            verificationId = s;
            otpInput = otpDialog.findViewById(R.id.number_otp);
            rememberCheckBox = otpDialog.findViewById(R.id.phone_remember_box);
            otpSubmitButton = otpDialog.findViewById(R.id.otp_submit_button);
            rememberCheckBox.setChecked(true);
            otpSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpCode = otpInput.getText().toString().trim();
                    progressBar.setVisibility(View.VISIBLE);
                    if (otpCode.isEmpty()) {
                        Toast.makeText(activity,"Empty Field. Unable to Process",Toast.LENGTH_SHORT).show();
                    } else {
                        // signIn only starts an asynchronous task, so this catch covers exceptions
                        // thrown while building the credential or starting the task. The sign-in
                        // outcome arrives later through the listeners attached in signIn.
                        storedCredential = PhoneAuthProvider.getCredential(verificationId, otpCode);
                        try {
                            signIn(storedCredential);
                            // Keep the progress bar visible while sign-in runs
                            return;
                        } catch (Exception e) {
                            Toast.makeText(activity, "Incorrect OTP", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached for an empty code or a caught exception, undoing the VISIBLE set at
                    // the start of the click.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
            otpDialog.show();
            Toast.makeText(activity, "Attempting to retrieve OTP", Toast.LENGTH_LONG).show();


        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, "Verification Failed", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Reads the auth field, which only the phone submit handler assigns, so that handler must run
     * before any credential reaches this method. Both listeners are called on the main thread.
     */
    private void signIn(PhoneAuthCredential credential) {
        auth.signInWithCredential(credential).addOnCompleteListener(TaskExecutors.MAIN_THREAD, new SignInCompleteListener(this)).addOnFailureListener(TaskExecutors.MAIN_THREAD, new ErrorToastListener(this));
    }

    public PhoneLogin(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.prefs = activity.getSharedPreferences("partner", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        // Connections and writes time out after 10 seconds, reads after 30.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        httpClient = builder.build();

    }

    public void showPhonePrompt() {
        // Each call builds a new dialog and replaces phoneDialog and the view fields taken from
        // it.
        phoneDialog = new Dialog(activity);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        phoneDialog.setContentView(R.layout.phone_prompt);
        phoneDialog.getWindow().setLayout(width, height);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(phoneDialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.DialogAnimation;
        phoneDialog.getWindow().setAttributes(lp);
        phoneInput = phoneDialog.findViewById(R.id.phone_email_pinput);
        phoneSubmitButton = phoneDialog.findViewById(R.id.phone_email_submit_button);
        TextView title = phoneDialog.findViewById(R.id.phone_email_title);
        title.setText("Login with Phone Number");

        int delay = 100;
        // Handler() binds to the calling thread's looper, so this method must run on a looper
        // thread such as the main thread. The 100 ms delay lets show() below put the dialog on
        // screen before focus is requested.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneInput.requestFocus();
            }
        }, delay);

        phoneSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = phoneInput.getText().toString().trim();

                // Lengths 10 to 13 pass this check, but only exactly 10 goes on; 11 to 13
                // characters reach the else branch with a second message. A ten-digit entry
                // becomes +91 followed by those digits, 13 characters in all.
                if (phoneNumber.isEmpty() || phoneNumber.length() < 10 || phoneNumber.length() > 13) {
                    Toast.makeText(activity, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
                    return;
                }

                progressBar.setVisibility(View.VISIBLE);
                // Sets the field that signIn later uses.
                auth = FirebaseAuth.getInstance();

                if (phoneNumber.length() == 10) {
                    // Dismissed only on the accepted path; rejected input leaves the dialog open
                    // for another try.
                    phoneDialog.dismiss();
                    phoneNumber = "+91" + phoneNumber;
                    sendCode(phoneNumber, verificationCallbacks);
                }

                else {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, "Phone Number is Invalid.", Toast.LENGTH_SHORT).show();

                }

            }
        });
        phoneDialog.show();


    }

    public void sendCode(String phoneNumber, PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
        // Uses its own FirebaseAuth for the default app rather than the auth field.
        FirebaseAuth mAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
        // This is how long verification waits for the SMS code to be picked up automatically
        // before onCodeAutoRetrievalTimeOut is called.
        long mOtpTimeout = 120L;
        TimeUnit mOtpTimeoutUnit = TimeUnit.SECONDS;
        Executor executor = TaskExecutors.MAIN_THREAD;

        PhoneAuthProvider.getInstance(mAuth).verifyPhoneNumber(
                phoneNumber,
                mOtpTimeout,
                mOtpTimeoutUnit,
                executor,
                callbacks
        );

    }

}
