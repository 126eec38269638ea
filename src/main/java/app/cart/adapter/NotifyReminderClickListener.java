package app.cart.adapter;

import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.marketplace.cart;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a reminder for the row's drug by posting three JSON fields to the notify endpoint.
 */
public class NotifyReminderClickListener implements View.OnClickListener {

    public final CartAdapter2 owner;
    public final int position;

    public NotifyReminderClickListener(CartAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        h.b0 client = CartAdapter2.createClient();
        JSONObject notify = new JSONObject();
        try {
            // Values come from owner.mode and the row's cartItem at position. A JSONException here
            // means no request is sent.
            notify.put("phone_number", owner.mode);
            notify.put("drug_code", owner.items.get(position).cartItem.drugCode.toString());
            notify.put("f_comp", owner.items.get(position).cartItem.price);
            h.a0 JSON = h.a0.c("application/json");
            h.f0 reminder = h.f0.a(JSON, notify.toString());
            h.d0.a_2 requestBuilder = new h.d0.a_2();
            requestBuilder.h("https://api.backend.example/api/create/drug/notify");
            requestBuilder.e(reminder);
            h.f_2 call = client.a(requestBuilder.a());
            h.g_2 callback = new h.g_2() {
                @Override
                public void b(h.f_2 call, IOException e) {
                    ((cart) owner.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText((cart) owner.context, "Unable to Create Reminder. Please Check Internet.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // All response handling runs on the UI thread of the cart activity. owner.context
                // must be a cart, or the cast throws.
                @Override
                public void a(h.f_2 call, h.g0 response) {
                    ((cart) owner.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // lets the IOException catch compile when the body read declares none
                                if (false) {
                                    throw (IOException) null;
                                }
                                String content = response.i.u();
                                // An empty body shows no toast and does not notify the listener.
                                if (!content.equals("")) {
                                    JSONObject reminder = new JSONObject(content);
                                    // success true reports a new reminder; false is reported as an
                                    // existing one.
                                    Toast status = reminder.getBoolean("success") ? Toast.makeText((cart) owner.context, "Created Reminder.", Toast.LENGTH_SHORT) : Toast.makeText((cart) owner.context, "You Already Have A Reminder in Place. Don't Worry We Didn't Forget.", Toast.LENGTH_SHORT);
                                    status.show();
                                    // The listener is told after every parsed response, whichever
                                    // toast was shown.
                                    if (owner.changeListener != null) {
                                        owner.changeListener.onQuantityChanged(position);
                                    }
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            ((h.n0.g.e_2) call).d(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
