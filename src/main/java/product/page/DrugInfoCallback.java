/*
 * Handles the HTTP reply for the product's details. It reads the body, builds a CartItem2 from the
 * first object of the JSON array and stores it at index 0 of the page's items. It then refreshes
 * images, binds details, checks inventory and hides the progress bar, all on the UI thread. A
 * network failure hides the bar and shows a toast, a JSON error only hides the bar, and an empty
 * body leaves the bar showing.
 */
package product.page;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.obrorix.services.UI.Product_Page.product_page;

import app.cart.adapter.CartItem2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugInfoCallback implements Callback {

    public final product_page page;

    public DrugInfoCallback(product_page page) {this.page = page;}

    @Override
    public void onFailure(Call call, IOException e) {
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                page.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(page, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        // string() consumes the body, so the reply is read exactly once, into this variable,
        // before the body is closed.
        String json = response.body().string();
        response.body().close();

        // An empty body skips everything below, so the progress bar stays visible.
        if (!json.equals("")) { // check the response json string is blank or valid
            JSONObject data;
            try {
                JSONArray res = new JSONArray(json);
                // Only the first element is used, and an empty array throws JSONException, which
                // hides the bar.
                data = res.getJSONObject(0);

                CartItem2 item = new CartItem2();
                item.id = data.getInt("drugCode");
                item.brand = data.getString("method");
                item.available = data.getBoolean("prescription");

                try{
                    // A missing or non-numeric packet_digit falls back to 1.0, so price is never
                    // left unset.
                    item.price = data.getDouble("packet_digit");
                } catch (Exception e){
                    item.price = 1.0;
                }


                item.imageUrl = "";

                item.name = data.getString("f_comp");
                // The reply has no display name; the composition stands in for it.
                item.imageUrl = item.name;
                item.mrp = data.getDouble("price");
                // Rounds up to a whole amount, so an mrp of 12.2 becomes 13.0.
                item.mrp = Math.ceil(item.mrp);
                // Takes the place of the missing item at index 0, which the cart, wishlist and
                // substitute handlers all read.
                page.items.set(0, item);

                // onResponse runs on OkHttp's background thread, so every view change is posted to
                // the UI thread.
                page.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        product_page.refreshImages(page);
                        page.bindDetails();
                        page.checkInventory();
                        page.progressBar.setVisibility(View.INVISIBLE);
                    }
                });

            } catch (JSONException e) {
                page.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        page.progressBar.setVisibility(View.INVISIBLE);
                    }
                });
                e.printStackTrace();
            }
        }
    }
}
