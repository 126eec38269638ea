/*
 * Handles the HTTP reply of an order query. The body is read as text and parsed as JSON on the
 * OkHttp callback thread. Only when both "success" and "message" are true does it show the
 * active-order layout on the main screen and make a tap on it open the order status screen. A
 * network failure does nothing. An empty body or malformed JSON leaves the layout as it was.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrorix.services.R;
import com.obrorix.services.UI.MainScreen;
import com.obrorix.services.UI.Order.Order_Status;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveOrderCallback implements Callback{
    private final MainScreen screen;

    public ActiveOrderCallback(MainScreen screen) {
        this.screen=screen;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {

    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        // A response body can be consumed only once, so its text is kept in responseData and the
        // body is not read again.
        String responseData = response.body().string();
        response.body().close();
        if(!responseData.equals("")){
            try {
                JSONObject json=new JSONObject(responseData);
                // A false "success" skips the UI step entirely. A missing key or a value that is
                // not a boolean throws JSONException, which the outer catch only logs.
                if(json.getBoolean("success")){
                    ConstraintLayout activeOrderLayout=screen.findViewById(R.id.active_order_constraint);
                    // This callback runs on a background thread, so the visibility and listener
                    // changes are posted to the main thread.
                    screen.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // "message" must be the JSON boolean true for the layout to
                                // appear. With false, the layout's visibility is not touched, so
                                // it stays however it already was.
                                if(json.getBoolean("message")) {
                                    activeOrderLayout.setVisibility(View.VISIBLE);
                                    activeOrderLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent=new Intent(screen, Order_Status.class);
                                            screen.startActivity(intent);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
