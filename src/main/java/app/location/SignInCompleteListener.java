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

public class SignInCompleteListener implements d.f.a.c.n.f_2<d.f.c.o.b_2> {

    public final PhoneLogin loginScreen;

    public SignInCompleteListener(PhoneLogin loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onComplete(d.f.a.c.n.l<d.f.c.o.b_2> task) {
        if (task.r()) {
            String phoneNum = ((d.f.c.o.y.a0) task.n().f()).d_4.h;
            Toast.makeText(loginScreen.activity, "You Have Logged In - Welcome " +
                    phoneNum, Toast.LENGTH_SHORT).show();
            PhoneLogin.prefsEditor.putString("RememberMe", "1");
            PhoneLogin.prefsEditor.commit();
            d.d.f0.j logger = d.d.f0.i_2.f(loginScreen.activity).a;

            if (logger == null) {
                throw null;
            }

            // The event is only logged while the logger is not flagged as crashing
            if (!d.d.j0.f0.i.a_2.b(logger)) {
                try {
                    logger.j("Login", null);
                } catch (Throwable th) {
                    d.d.j0.f0.i.a_2.a(th, logger);
                }
            }

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(loginScreen.activity);
            Bundle params = new Bundle();
            params.putInt("value", 1);
            mFirebaseAnalytics.logEvent("login", params);
            loginScreen.pendingValue = ((d.f.c.o.y.a0) FirebaseAuth.getInstance().f).d_4.h;

            SharedPreferences sharedPreferences = loginScreen.activity.getSharedPreferences("user_mem", Context.MODE_PRIVATE);
            sharedPreferences.edit();
            String token = sharedPreferences.getString("ref_token", "");
            if (token.equals("")) {
                String url = new StringBuilder("https://backend.example/api/create/referral/")
                        .append(loginScreen.pendingValue).toString();
                h.d0.a_2 requestBuilder = new h.d0.a_2();
                requestBuilder.h(url);
                h.d0 request = requestBuilder.a();
                h.f_2 call = loginScreen.httpClient.a(request);
                // Enqueued on the call implementation
                ((h.n0.g.e_2) call).d(new ReferralCallback(loginScreen));
            }
            AppLaunchHelper launchHelper = new AppLaunchHelper(loginScreen.activity, loginScreen.pendingValue);
            launchHelper.initSession();
            launchHelper.checkForUpdate();
            LocationHelper lh = new LocationHelper(loginScreen.activity);
            if (Build.VERSION.SDK_INT >= 23) {
                if (c.i.f.a_2.a(lh.activity, Manifest.permission
                        .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    c.i.e.a_2.q(lh.activity, new String[]
                                    {Manifest.permission.ACCESS_FINE_LOCATION},
                            123);
                } else {
                    lh.loadUserLocation();
                }
            } else {
                lh.loadUserLocation();
            }
            Toast.makeText(loginScreen.activity, "Login Successful", Toast.LENGTH_SHORT).show();
            if (loginScreen.loginCallback!=null) {
                loginScreen.loginCallback.onComplete();
                loginScreen.progressBar.setVisibility(View.GONE);
                loginScreen.otpDialog.dismiss();
            }
        } else {
            if (task.m() instanceof d.f.c.o.h_2) {
                Toast.makeText(loginScreen.activity, "Incorrect OTP - Please Try Again",
                        Toast.LENGTH_SHORT).show();
            }
            loginScreen.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
