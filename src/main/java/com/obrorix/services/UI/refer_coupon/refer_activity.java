/*
 * Shows the signed-in user's referral code and asks the backend how many free deliveries they have
 * earned. A signed-out user gets a log-in message and no network call. The code is the phone
 * number without its "+91" prefix, so "+919812345678" shows as "9812345678", while the status
 * request uses the full number. The reply arrives on the HTTP client's thread, so each text change
 * is posted back to the UI thread.
 */
package com.obrorix.services.UI.refer_coupon;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Refer and earn: the signed-in user's referral code and the free deliveries earned so far.
 */
public class refer_activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        TextView standing = findViewById(R.id.refer_standing);
        // A null user ends setup after the message, so the code and status views keep their layout
        // text.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            standing.setText("Log in to refer your friends.");
            return;
        }
        ((TextView) findViewById(R.id.refer_code)).setText("Your referral code: " + user.getPhoneNumber().replace("+91", ""));
        // enqueue runs the request off the main thread, and onCreate returns before any reply.
        new OkHttpClient().newCall(new Request.Builder()
                .url("https://backend.example/api/referral/status/" + user.getPhoneNumber()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request shows the connection message in place of a count.
                runOnUiThread(() -> standing.setText("Unable to Verify. Check Internet Connection"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the network thread, because string() does blocking I/O
                // and the response can be read only once.
                String body = response.body().string();
                runOnUiThread(() -> {
                    try {
                        JSONObject reply = new JSONObject(body);
                        // A reply with success false counts as 0; otherwise the count is taken
                        // from the first element of "data".
                        int free = reply.getBoolean("success")
                                ? reply.getJSONArray("data").getJSONObject(0).getInt("free_deliveries") : 0;
                        standing.setText("Free deliveries earned: " + free);
                    } catch (JSONException e) {
                        // A missing key or an empty "data" array makes getJSONObject or getInt
                        // throw, which also shows 0.
                        standing.setText("Free deliveries earned: 0");
                    }
                });
            }
        });
    }
}
