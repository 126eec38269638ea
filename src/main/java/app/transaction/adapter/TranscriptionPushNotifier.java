/*
 * Receives the recipient's push token and, when the node exists, posts a JSON object with title,
 * body and token to a push endpoint through OkHttp. The call is enqueued, so it runs off the
 * calling thread, and both the response and any network failure are discarded. The adapter passed
 * to the constructor is not kept. A missing token node or a cancelled read sends nothing.
 */
package app.transaction.adapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TranscriptionPushNotifier implements ValueEventListener {

    public TranscriptionPushNotifier(PrescriptionAdapter adapter) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // An absent token node means no request is built.
        if (snapshot.exists()) {
            String token = (String) snapshot.getValue();
            JSONObject notification = new JSONObject();
            try {
                notification.put("title", "Your Parchi has been Transcribed.");
                notification.put("body", "Your Parchi has been " +
                        "uploaded and transcribed. Click to see how much you can save with Home " +
                        "Delivered Jan Aushadhi Medicine.");
                notification.put("token", token);
                // The JSON text is sent as the request body with an application/json media type.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), notification.toString());
                Request.Builder builder = new Request.Builder();
                builder.url("https://push-service.example/api/indv_push");
                builder.post(body);
                Request request = builder.build();
                // Timeouts are 10 seconds to connect, 10 to write and 30 to read. A new client is
                // built for each notification.
                OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
                builder1.connectTimeout(10L, TimeUnit.SECONDS);
                builder1.writeTimeout(10L, TimeUnit.SECONDS);
                builder1.readTimeout(30L, TimeUnit.SECONDS);
                OkHttpClient client = builder1.build();
                Call call = client.newCall(request);
                // Sent asynchronously; the response is ignored
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call httpCall, Response httpResponse) {

                    }

                    @Override
                    public void onFailure(Call httpCall, IOException e) {

                    }
                });
            } catch (JSONException exception) {
                // A JSON error is only printed, and no request is sent.
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
