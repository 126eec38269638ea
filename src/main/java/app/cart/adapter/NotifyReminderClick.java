/*
 * Asks the server to set a restock reminder for a cart row's drug. A click sends a JSON body with
 * the drug id and price asynchronously. The reply is handled on the cart activity's main thread,
 * where a success or an existing reminder shows a toast and then calls
 * adapter.changeListener.onQuantityChanged for the row. adapter.context must be the cart activity,
 * since every toast and thread switch casts it to cart.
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

public class NotifyReminderClick implements View.OnClickListener {
    public final CartItemsAdapter adapter;
    public final int position;

    public NotifyReminderClick(final CartItemsAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        OkHttpClient httpClient = CartItemsAdapter.createHttpClient();
        JSONObject notify = new JSONObject();
        try {
            // adapter.mode is sent as the phone_number field as it stands.
            notify.put("phone_number", adapter.mode);
            notify.put("drug_code", adapter.items.get(position).drug.id.toString());
            // The price goes out under the key "f_comp".
            notify.put("f_comp", adapter.items.get(position).drug.price);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), notify.toString());
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://pharmacy.example/api/create/drug/notify");
            requestBuilder.post(requestBody);
            // enqueue returns at once; the callbacks below run on an OkHttp background thread.
            httpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // The body is read here, off the main thread, and only the resulting string is
                    // used inside the Runnable.
                    String responseBody = response.body().string();
                    ((cart) adapter.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An empty body shows nothing and calls no listener.
                                if (!responseBody.equals("")) {
                                    JSONObject object = new JSONObject(responseBody);
                                    if (object.getBoolean("success")) {
                                        Toast.makeText((cart) adapter.context, "Created Reminder.", Toast.LENGTH_SHORT).show();
                                        if (adapter.changeListener == null) {
                                            return;
                                        }
                                        adapter.changeListener.onQuantityChanged(position);
                                    } else {
                                        // success false is reported as a reminder already in
                                        // place, and the row is then refreshed just as on success.
                                        Toast.makeText((cart) adapter.context, "You Already Have A Reminder in Place. Don't Worry We Didn't Forget.", Toast.LENGTH_SHORT).show();
                                        if (adapter.changeListener == null) {
                                            return;
                                        }
                                        adapter.changeListener.onQuantityChanged(position);
                                    }
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON is only printed, with no toast.
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // A network failure says no reminder was made, and changeListener is not called.
                @Override
                public void onFailure(final Call call, final IOException e) {
                    ((cart) adapter.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText((cart) adapter.context, "Unable to Create Reminder. Please Check Internet.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // A JSONException from put while the body is built stops the click before any request
            // is sent.
            e.printStackTrace();
        }
    }
}
