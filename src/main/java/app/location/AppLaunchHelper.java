/*
 * Runs the startup work that follows sign-in for one activity and phone number. initSession
 * records the installed version code, starts syncFcmToken, and on a first run or an upgrade
 * empties a fixed set of preference files. checkForUpdate compares that code with a number in the
 * Firebase Realtime Database and may show an update dialog. syncFcmToken fetches the push token,
 * writes a changed token under the user's node and posts a JSON lead through the shared OkHttp
 * client. The public fields carry state between these steps.
 */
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
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AppLaunchHelper {
    
    public Activity activity;
    /**
     * Starts as the stored token, then becomes the fresh one when it differs; LeadCallback saves
     * it after a successful lead post.
     */
    public String firebaseToken;
    public String phoneNumber;
    /**
     * Version code of the installed package, set by initSession and again by checkForUpdate, and
     * sent as "version" in the lead.
     */
    public int installedVersion;
    /**
     * Becomes true only when the fetched token differs from the stored one and is not reset here;
     * it adds firebase_id to the lead and lets LeadCallback save the token.
     */
    public Boolean tokenChanged = false;
    /**
     * Set by initSession before it calls syncFcmToken, so a lead from that path always carries the
     * version and is always posted.
     */
    public Boolean versionSent = false;
    public OkHttpClient httpClient;
    
    public AppLaunchHelper(Activity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Connect and write give up after 10 seconds and reads after 30; the client is built once
        // and reused for every lead request from this instance.
        httpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        httpClient = httpClientBuilder.build();
    }

    /**
     * Does nothing when no Firebase user is signed in; otherwise it reads the Version node once
     * rather than listening for changes.
     */
    public void checkForUpdate() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseDatabase.getInstance().getReference("Version")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // With no Version node there is nothing to compare, so no dialog
                            // appears.
                            if (dataSnapshot.exists()) {
                                try {
                                    activity.getPackageName();
                                    // The lookup uses a fixed package name, so a build under
                                    // another package lands in the NameNotFoundException branch
                                    // and shows nothing.
                                    PackageInfo pInfo = activity.
                                            getPackageManager().getPackageInfo("com.obrorix.services",
                                                    0);
                                    int version = (int) PackageInfoCompat.getLongVersionCode(pInfo);
                                    installedVersion = version;
                                    // version_number is read through its string form, so a stored
                                    // number or numeric string both parse; e.g. 42 against an
                                    // installed 41 opens the dialog, while 42 against 42 does not.
                                    int newVersion = Integer.parseInt(dataSnapshot
                                            .child("version_number").getValue().toString());
                                    Boolean isForced = (Boolean) dataSnapshot.
                                            child("forced_update").getValue();
                                    if (version < newVersion) {
                                        Dialog dialog = new Dialog(activity);
                                        dialog.setContentView(R.layout.update_version);
                                        Button okay = dialog.findViewById(R.id.version_ok);
                                        Button no = dialog.findViewById(R.id.version_no);
                                        // Runs on every dismissal, including a back press or a tap
                                        // outside, so a forced update closes all activities of the
                                        // task however the dialog goes away.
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
                                                // Declining a forced update finishes the task;
                                                // declining an optional one only closes the dialog.
                                                if (isForced) {
                                                    activity.finishAffinity();
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        // Opens the store listing through the market scheme and
                                        // falls back to the web listing when no app handles it;
                                        // the dialog is not dismissed here.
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
                                    // A missing package is only logged, and no dialog is shown.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        }
    }

    /**
     * Fetches the push token asynchronously; the database write and the lead post both happen
     * later, in the listener below.
     */
    @SuppressWarnings("ConstantConditions")
    public final void syncFcmToken() {
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }
        Task tokenTask = messaging.getToken();
        OnCompleteListener listener = new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // Token and lead belong to a signed-in number; signed out there is none to send.
                if (phoneNumber == null) {
                    return;
                }
                if (task.isSuccessful()) {
                    // The "version" file holds the last token whose lead post succeeded, as
                    // written by LeadCallback; an empty string means none yet.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("version",
                            Context.MODE_PRIVATE);
                    firebaseToken = sharedPreferences.getString("firebase_token", "");
                    // A fresh token that matches the stored one leaves tokenChanged as it was, so
                    // only the version can then trigger a post.
                    if(!task.getResult().equals(firebaseToken)){
                        firebaseToken = task.getResult();
                        // The token is written to the user's database node at once, whether or not
                        // the lead post succeeds later.
                        FirebaseDatabase.getInstance().getReference("Users/" +
                                phoneNumber + "/client_fcm_token").setValue(firebaseToken);
                        tokenChanged = true;
                    }
                    // Reports the lead only when the token or the version is to be sent
                    try {
                        // When neither flag is set, for example when this runs outside initSession
                        // with an unchanged token, no request is made.
                        if (tokenChanged || versionSent) {
                            JSONObject body = new JSONObject();
                            body.put("phone_number", phoneNumber);
                            if (tokenChanged) {
                                body.put("firebase_id", firebaseToken);
                            }
                            if (versionSent) {
                                body.put("version", installedVersion);
                            }
                            // With both flags set the body is {"phone_number": the number,
                            // "firebase_id": the token, "version": 41} for installed code 41.
                            RequestBody requestBody = RequestBody.create(MediaType
                                    .parse("application/json"), body.toString());
                            Request.Builder requestBuilder = new Request.Builder();
                            requestBuilder.url("https://backend.example/api/update/marketing/leads");
                            requestBuilder.post(requestBody);
                            Request request = requestBuilder.build();
                            Call call = httpClient.newCall(request);
                            call.enqueue(new LeadCallback(AppLaunchHelper.this));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The listener runs on the main thread; only the HTTP exchange moves off it.
        tokenTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    /**
     * versionSent and installedVersion are set before syncFcmToken is called, so its listener sees
     * both when it builds the lead.
     */
    public void initSession() {
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo
                    ("com.obrorix.services", 0);
            int version = (int) PackageInfoCompat.getLongVersionCode(pInfo);
            installedVersion = version;
            versionSent = true;
            syncFcmToken();
            SharedPreferences sharedPreferences = activity.getSharedPreferences("version",
                    Context.MODE_PRIVATE);
            // Defaults to 0 when no code was ever stored, as on a first launch.
            Integer verCode = sharedPreferences.
                    getInt("Version", 0);
            // A first launch or a newer version clears the stored data
            if (verCode == 0 || verCode < version) {
                // E.g. stored 40 with installed 41 stores 41 and clears; the next launch reads 41
                // and skips this, so clearing happens once per upgrade, and a lower installed code
                // clears nothing.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("Version", version);
                // commit writes synchronously, so the new code is stored before any file is
                // emptied; the "version" file itself is not cleared, so the stored push token
                // survives.
                editor.commit();
                // Eight preference files are emptied in turn, each with its own synchronous
                // commit.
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
                // Clearing user_mem also drops ref_token, which SignInCompleteListener checks
                // before asking the backend to create a referral.
                sharedPreferences = activity.getSharedPreferences("user_mem",
                        Context.MODE_PRIVATE);
                sharedPreferences
                        .edit()
                        .clear()
                        .commit();
                // This is the file WishlistSaver reads and writes under the key "Cart".
                sharedPreferences = activity.getSharedPreferences("wishlist",
                        Context.MODE_PRIVATE);
                sharedPreferences
                        .edit()
                        .clear()
                        .commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Because the lookup comes first, a failure here also skips the token sync and the
            // clearing.
            e.printStackTrace();
        }
    }
}
