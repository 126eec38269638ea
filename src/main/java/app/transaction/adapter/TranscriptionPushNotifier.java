package app.transaction.adapter;

import d.f.c.q.a_2;
import d.f.c.q.b_2;
import d.f.c.q.t;

import h.a0;
import h.b0;
import h.d0;
import h.f0;
import h.f_2;
import h.g0;
import h.g_2;
import h.n0.g.e_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TranscriptionPushNotifier implements t {

    public TranscriptionPushNotifier(PrescriptionAdapter adapter) {
    }

    @Override
    public void b(a_2 snapshot) {
        if (snapshot.b()) {
            String token = (String) snapshot.c();
            JSONObject notification = new JSONObject();
            try {
                notification.put("title", "Your Parchi has been Transcribed.");
                notification.put("body", "Your Parchi has been " +
                        "uploaded and transcribed. Click to see how much you can save with Home " +
                        "Delivered Jan Aushadhi Medicine.");
                notification.put("token", token);
                f0 body = f0.a(a0.c("application/json"), notification.toString());
                d0.a_2 builder = new d0.a_2();
                builder.h("https://push-service.example/api/indv_push");
                builder.e(body);
                d0 request = builder.a();
                b0.a_2 builder1 = new b0.a_2();
                builder1.a(10L, TimeUnit.SECONDS);
                builder1.c(10L, TimeUnit.SECONDS);
                builder1.b(30L, TimeUnit.SECONDS);
                b0 client = new b0(builder1);
                f_2 call = client.a(request);
                // Sent asynchronously; the response is ignored
                ((e_2) call).d(new g_2() {
                    @Override
                    public void a(f_2 httpCall, g0 httpResponse) {

                    }

                    @Override
                    public void b(f_2 httpCall, IOException e) {

                    }
                });
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void a(b_2 databaseError) {

    }
}
