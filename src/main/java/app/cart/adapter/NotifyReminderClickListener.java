/*
 * Creates a restock reminder for one row of a CartItemsAdapter when clicked. It posts the phone
 * number from owner.mode, the drug id and the price as JSON to the notify endpoint through an
 * asynchronous OkHttp call. The outcome is shown as a toast on the cart activity's UI thread.
 * After any parsed response it calls changeListener.onQuantityChanged with the row position.
 */
package app.cart.adapter;

import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.marketplace.cart;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NotifyReminderClickListener implements View.OnClickListener {

    public final CartItemsAdapter owner;
    public final int position;

    public NotifyReminderClickListener(CartItemsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A fresh client is made on each click, with the timeouts set in
        // CartItemsAdapter.createHttpClient.
        OkHttpClient client = CartItemsAdapter.createHttpClient();
        JSONObject notify = new JSONObject();
        try {
            // If any put throws JSONException, the catch at the end logs it and no request is
            // made.
            notify.put("phone_number", owner.mode);
            notify.put("drug_code", owner.items.get(position).drug.id.toString());
            notify.put("f_comp", owner.items.get(position).drug.price);
            MediaType JSON = MediaType.parse("application/json");
            RequestBody reminder = RequestBody.create(JSON, notify.toString());
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://api.backend.example/api/create/drug/notify");
            requestBuilder.post(reminder);
            Call call = client.newCall(requestBuilder.build());
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ((cart) owner.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText((cart) owner.context, "Unable to Create Reminder. Please Check Internet.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // The body is read here and handled on the UI thread of the cart activity.
                // owner.context must be a cart, or the cast throws.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String content = response.body().string();
                    ((cart) owner.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An empty body shows nothing and skips the listener; a body
                                // without a boolean success field throws JSONException, which is
                                // only logged.
                                if (!content.equals("")) {
                                    JSONObject reminder = new JSONObject(content);
                                    // success true is reported as a new reminder; false is
                                    // reported as an existing one.
                                    Toast status = reminder.getBoolean("success") ? Toast.makeText((cart) owner.context, "Created Reminder.", Toast.LENGTH_SHORT) : Toast.makeText((cart) owner.context, "You Already Have A Reminder in Place. Don't Worry We Didn't Forget.", Toast.LENGTH_SHORT);
                                    status.show();
                                    // Runs for both success values, not only when a reminder was
                                    // created.
                                    if (owner.changeListener != null) {
                                        owner.changeListener.onQuantityChanged(position);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            call.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
