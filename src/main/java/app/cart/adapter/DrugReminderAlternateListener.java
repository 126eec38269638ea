package app.cart.adapter;

import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.marketplace.cart;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same request as DrugReminderListener: phone from cartTitle plus the drug code and composition of
 * the item at position.
 */
public class DrugReminderAlternateListener implements View.OnClickListener{

    public final CartAdapter adapter;
    public final int position;

    public DrugReminderAlternateListener(CartAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        h.b0 client = CartAdapter.createHttpClient();
        JSONObject json = new JSONObject();
        h.f_2 call;
        try {
            // position must still point to the same item when clicked. adapter.context must be a
            // cart, since both callbacks cast it.
            json.put("phone_number", adapter.cartTitle);
            json.put("drug_code", adapter.cartItems.get(position).drugCode);
            json.put("f_comp", adapter.cartItems.get(position).composition);
            h.a0 types = h.a0.c("application/json");
            h.f0 body = h.f0.a(types, json.toString());
            h.d0.a_2 requestBuilder = new h.d0.a_2();
            requestBuilder.h("https://shop.example/api/create/drug/notify");
            requestBuilder.e(body);
            call = client.a(requestBuilder.a());
            // Both outcomes post their toast via runOnUiThread, so the toast is never shown from
            // the callback's own thread.
            call.d(new h.g_2() {
                @Override
                public void b(h.f_2 call, IOException e) {
                    ((cart)adapter.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText((cart)adapter.context, "Unable to Create Reminder. Please Check Internet.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void a(h.f_2 call, final h.g0 response) {
                    ((cart)adapter.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An empty body is silent. "success" false means a reminder
                                // already exists. An unreadable body is only printed.
                                String responseString = response.i.u();
                                if(!responseString.equals("")){
                                    JSONObject json = new JSONObject(responseString);
                                    Toast result = json.getBoolean("success") ? Toast.makeText((cart)adapter.context, "Created Reminder.", Toast.LENGTH_SHORT) : Toast.makeText((cart)adapter.context, "You Already Have A Reminder in Place. Don't Worry We Didn't Forget.", Toast.LENGTH_SHORT);
                                    result.show();
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // A failure while filling the JSON means no request is made.
            e.printStackTrace();
        }
    }
}
