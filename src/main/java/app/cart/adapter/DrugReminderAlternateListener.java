/*
 * Posts a drug reminder request for one cart item and reports the outcome in a toast. The JSON
 * body carries the adapter's cartTitle as phone_number, plus the item's drug code and composition.
 * The call runs asynchronously through OkHttp, and every callback switches to the cart activity's
 * UI thread before touching the screen. The request and its handling match DrugReminderListener's.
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

public class DrugReminderAlternateListener implements View.OnClickListener{

    public final CartAdapter adapter;
    /**
     * position is fixed when the listener is made; the click reads whatever item sits at that
     * index at that moment.
     */
    public final int position;

    public DrugReminderAlternateListener(CartAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        OkHttpClient client = CartAdapter.createHttpClient();
        JSONObject json = new JSONObject();
        Call call;
        try {
            json.put("phone_number", adapter.cartTitle);
            json.put("drug_code", adapter.cartItems.get(position).drugCode);
            json.put("f_comp", adapter.cartItems.get(position).composition);
            MediaType types = MediaType.parse("application/json");
            // With no charset in the media type, OkHttp encodes the JSON text as UTF-8.
            RequestBody body = RequestBody.create(types, json.toString());
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://shop.example/api/create/drug/notify");
            requestBuilder.post(body);
            call = client.newCall(requestBuilder.build());
            // enqueue returns at once and the callbacks run on an OkHttp worker thread, so every
            // toast goes through runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ((cart)adapter.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText((cart)adapter.context, "Unable to Create Reminder. Please Check Internet.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read on the worker thread, where blocking I/O is allowed;
                    // string() also closes it.
                    String responseString = response.body().string();
                    ((cart)adapter.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An empty body shows nothing, and a body that is not JSON or
                                // lacks "success" only prints the exception. A true flag shows the
                                // created message and false shows the already-exists one.
                                if(!responseString.equals("")){
                                    JSONObject json = new JSONObject(responseString);
                                    Toast result = json.getBoolean("success") ? Toast.makeText((cart)adapter.context, "Created Reminder.", Toast.LENGTH_SHORT) : Toast.makeText((cart)adapter.context, "You Already Have A Reminder in Place. Don't Worry We Didn't Forget.", Toast.LENGTH_SHORT);
                                    result.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
