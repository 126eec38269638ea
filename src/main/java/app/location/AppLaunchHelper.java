package app.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrorix.services.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLaunchHelper {
    
    public Activity activity;
    public String firebaseToken;
    public String phoneNumber;
    public int installedVersion;
    public Boolean tokenChanged = false;
    public Boolean versionSent = false;
    public h.b0 httpClient;
    
    public AppLaunchHelper(Activity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        h.b0.a_2 httpClientBuilder = new h.b0.a_2();
        httpClientBuilder.a(10L, TimeUnit.SECONDS);
        httpClientBuilder.c(10L, TimeUnit.SECONDS);
        httpClientBuilder.b(30L, TimeUnit.SECONDS);
        httpClient = new h.b0(httpClientBuilder);
    }

    public void checkForUpdate() {
        if (FirebaseAuth.getInstance().f != null) {
            d.f.c.q.i_2.a().b("Version")
                    .b(new d.f.c.q.t() {
                        @Override
                        public void b(d.f.c.q.a_2 dataSnapshot) {
                            if (dataSnapshot.b()) {
                                try {
                                    activity.getPackageName();
                                    PackageInfo pInfo = activity.
                                            getPackageManager().getPackageInfo("com.obrorix.services",
                                                    0);
                                    int version = (int) b.a.a.a.a_2.H(pInfo);
                                    installedVersion = version;
                                    int newVersion = Integer.parseInt(dataSnapshot
                                            .a("version_number").c().toString());
                                    Boolean isForced = (Boolean) dataSnapshot.
                                            a("forced_update").c();
                                    if (version < newVersion) {
                                        Dialog dialog = new Dialog(activity);
                                        dialog.setContentView(R.layout.update_version);
                                        Button okay = dialog.findViewById(R.id.version_ok);
                                        Button no = dialog.findViewById(R.id.version_no);
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                if (isForced) {
                                                    activity.finishAffinity();
                                                }
                                            }
                                        });
                                        no.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (isForced) {
                                                    activity.finishAffinity();
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        okay.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String packageName = activity.getPackageName();
                                                try {
                                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("market://details?id=" + packageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                                    + packageName)));
                                                }
                                            }
                                        });
                                        dialog.show();
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void a(d.f.c.q.b_2 databaseError) {

                        }
                    });
        }
    }

    @SuppressWarnings("ConstantConditions")
    public final void syncFcmToken() {
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(d.f.c.d_2.c());
        }
        d.f.a.c.n.l tokenTask = messaging.c_4.h().i(d.f.c.a0.j.a);
        d.f.a.c.n.f_2 listener = new d.f.a.c.n.f_2<String>() {
            @Override
            public void onComplete(d.f.a.c.n.l<String> task) {
                if (task.r()) {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("version",
                            Context.MODE_PRIVATE);
                    firebaseToken = sharedPreferences.getString("firebase_token", "");
                    if(!task.n().equals(firebaseToken)){
                        firebaseToken = task.n();
                        d.f.c.q.i_2.a().b("Users/" +
                                phoneNumber + "/client_fcm_token").e(firebaseToken);
                        tokenChanged = true;
                    }
                    // Reports the lead only when the token or the version is to be sent
                    try {
                        if (tokenChanged || versionSent) {
                            JSONObject body = new JSONObject();
                            body.put("phone_number", phoneNumber);
                            if (tokenChanged) {
                                body.put("firebase_id", firebaseToken);
                            }
                            if (versionSent) {
                                body.put("version", installedVersion);
                            }
                            h.f0 requestBody = h.f0.a(h.a0
                                    .c("application/json"), body.toString());
                            h.d0.a_2 requestBuilder = new h.d0.a_2();
                            requestBuilder.h("https://backend.example/api/update/marketing/leads");
                            requestBuilder.e(requestBody);
                            h.d0 request = requestBuilder.a();
                            h.f_2 call = httpClient.a(request);
                            ((h.n0.g.e_2) call).d(new LeadCallback(AppLaunchHelper.this));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ((d.f.a.c.n.j0) tokenTask).d(d.f.a.c.n.n.a, listener);
    }

    public void initSession() {
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo
                    ("com.obrorix.services", 0);
            int version = (int) b.a.a.a.a_2.H(pInfo);
            installedVersion = version;
            versionSent = true;
            syncFcmToken();
            SharedPreferences sharedPreferences = activity.getSharedPreferences("version",
                    Context.MODE_PRIVATE);
            Integer verCode = sharedPreferences.
                    getInt("Version", 0);
            // A first launch or a newer version clears the stored data
            if (verCode == 0 || verCode < version) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("Version", version);
                editor.commit();
                sharedPreferences = activity.getSharedPreferences("internal_cart",
                        Context.MODE_PRIVATE);
                sharedPreferences
                        .edit()
                        .clear()
                        .commit();
                sharedPreferences = activity.getSharedPreferences("partner",
                        Context.MODE_PRIVATE);
                sharedPreferences
                        .edit()
                        .clear()
                        .commit();
                sharedPreferences = activity.getSharedPreferences("stored_items_marketplace",
                        Context.MODE_PRIVATE);
                sharedPreferences
                        .edit()
                        .clear()
                        .commit();
                sharedPreferences = activity.getSharedPreferences("stored_items",
                        Context.MODE_PRIVATE);
                sharedPreferences
                        .edit()
                        .clear()
                        .commit();
                sharedPreferences = activity.getSharedPreferences("stored_main_screen",
                        Context.MODE_PRIVATE);
                sharedPreferences
                        .edit()
                        .clear()
                        .commit();
                sharedPreferences = activity.getSharedPreferences("stored_coupons",
                        Context.MODE_PRIVATE);
                sharedPreferences
                        .edit()
                        .clear()
                        .commit();
                sharedPreferences = activity.getSharedPreferences("user_mem",
                        Context.MODE_PRIVATE);
                sharedPreferences
                        .edit()
                        .clear()
                        .commit();
                sharedPreferences = activity.getSharedPreferences("wishlist",
                        Context.MODE_PRIVATE);
                sharedPreferences
                        .edit()
                        .clear()
                        .commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
