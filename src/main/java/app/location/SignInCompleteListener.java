/*
 * Handles the end of phone sign-in with an OTP. On success it marks the user as remembered, logs a
 * login event to Facebook App Events and Firebase Analytics, and requests a referral when none is
 * stored. It then runs AppLaunchHelper's session and update checks, loads the location or asks for
 * permission, notifies the login callback and closes the OTP dialog. On failure it only reports a
 * wrong code and hides the progress bar.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import okhttp3.Call;
import okhttp3.Request;

public class SignInCompleteListener implements OnCompleteListener<AuthResult> {

    public final PhoneLogin loginScreen;

    public SignInCompleteListener(PhoneLogin loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            String phoneNum = task.getResult().getUser().getPhoneNumber();
            Toast.makeText(loginScreen.activity, "You Have Logged In - Welcome " +
                    phoneNum, Toast.LENGTH_SHORT).show();
            // RememberMe "1" is saved synchronously through the login screen's shared editor.
            PhoneLogin.prefsEditor.putString("RememberMe", "1");
            PhoneLogin.prefsEditor.commit();
            AppEventsLogger.newLogger(loginScreen.activity).logEvent("Login");

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(loginScreen.activity);
            Bundle params = new Bundle();
            params.putInt("value", 1);
            mFirebaseAnalytics.logEvent("login", params);
            // The signed-in phone number goes into pendingValue; the referral URL and
            // AppLaunchHelper both use it.
            loginScreen.pendingValue = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

            SharedPreferences sharedPreferences = loginScreen.activity.getSharedPreferences("user_mem", Context.MODE_PRIVATE);
            sharedPreferences.edit();
            String token = sharedPreferences.getString("ref_token", "");
            // An empty ref_token means no referral is stored, so a GET is sent with the phone
            // number appended to the path; its response is only closed.
            if (token.equals("")) {
                String url = new StringBuilder("https://backend.example/api/create/referral/")
                        .append(loginScreen.pendingValue).toString();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                Call call = loginScreen.httpClient.newCall(request);
                // Enqueued on the call implementation
                call.enqueue(new ReferralCallback(loginScreen));
            }
            // initSession runs before checkForUpdate, so installedVersion is set and the version
            // lead is started before any update dialog can close the task.
            AppLaunchHelper launchHelper = new AppLaunchHelper(loginScreen.activity, loginScreen.pendingValue);
            launchHelper.initSession();
            launchHelper.checkForUpdate();
            LocationHelper lh = new LocationHelper(loginScreen.activity);
            // From API 23 location needs a runtime grant; without it the permission is requested
            // with request code 123 and location is not loaded yet, while older versions load it
            // directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(lh.activity, Manifest.permission
                        .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(lh.activity, new String[]
                                    {Manifest.permission.ACCESS_FINE_LOCATION},
                            123);
                } else {
                    lh.loadUserLocation();
                }
            } else {
                lh.loadUserLocation();
            }
            Toast.makeText(loginScreen.activity, "Login Successful", Toast.LENGTH_SHORT).show();
            // loginCallback is optional; when set, it is notified before the progress bar and the
            // OTP dialog are closed.
            if (loginScreen.loginCallback!=null) {
                loginScreen.loginCallback.onComplete();
            }
            loginScreen.progressBar.setVisibility(View.GONE);
            loginScreen.otpDialog.dismiss();
        } else {
            // Only invalid credentials get a message; any other failure just hides the progress
            // bar and leaves the OTP dialog open.
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                Toast.makeText(loginScreen.activity, "Incorrect OTP - Please Try Again",
                        Toast.LENGTH_SHORT).show();
            }
            loginScreen.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
