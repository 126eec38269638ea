package app.location;

import android.content.Context;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Once the lead with the push token has been taken, the token is remembered, so it is sent again
 * only when it changes.
 */
public class LeadCallback implements Callback {
    public final AppLaunchHelper helper;

    public LeadCallback(AppLaunchHelper appLaunchHelper) {
        this.helper = appLaunchHelper;
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.body().close();
        if (response.isSuccessful() && helper.tokenChanged) {
            helper.activity.getSharedPreferences("version", Context.MODE_PRIVATE).edit()
                    .putString("firebase_token", helper.firebaseToken).commit();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }
}
