/*
 * Turns the home-screen reply into store.screenItems, one list of CartItem2 per category, and
 * saves the store with MainScreenStore.save. The body is read on OkHttp's thread, while parsing
 * and every view change run in a runnable posted to the main looper. progressBar may be null and
 * is checked before each use; a failed call, an empty body or a false success flag leave the store
 * unchanged.
 */
package app.location;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import app.cart.adapter.CartItem2;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HomeDataCallback implements Callback {

    public final MainScreenStore store;
    public final ProgressBar progressBar;

    public HomeDataCallback(MainScreenStore store, ProgressBar progressBar) {
        this.store = store;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Handler handler = new Handler(Looper.getMainLooper());
        // Reading the body here keeps network I/O off the main thread; the posted runnable only
        // sees this final string.
        final String body = response.body().string();
        response.body().close();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The request is over whatever its answer.
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (!body.equals("")) {
                    JSONObject bodyJSON;
                    try {
                        bodyJSON = new JSONObject(body);
                        if (bodyJSON.getBoolean("success")) {
                            JSONArray dataObj = bodyJSON.getJSONArray("data");
                            // The list is replaced before the loop, so a JSONException part way
                            // leaves a partial list in the store that is never saved.
                            store.screenItems = new ArrayList<>();
                            for (int categoryNum = 0; categoryNum < dataObj.length(); categoryNum++) {
                                JSONObject categoryObject = dataObj.getJSONObject(categoryNum);
                                String name = categoryObject.getString("title");
                                JSONObject output = categoryObject.getJSONObject("json_info");
                                ArrayList<CartItem2> items = new ArrayList<>();
                                JSONObject details;
                                // A category with no products makes no panel.
                                if (output.names() == null) {
                                    continue;
                                }
                                // Each key of json_info is a product id and must be a decimal
                                // integer: key "123" gives id 123.
                                for (int j = 0; j < output.names().length(); j++) {
                                    details = output.getJSONObject(output.names().get(j).toString());
                                    CartItem2 item = new CartItem2();
                                    item.id = Integer.parseInt(output.names().get(j).toString());
                                    item.name = details.getString("f_comp");
                                    item.available = details.getBoolean("prescription");
                                    item.imageUrl = details.getString("name");
                                    item.category = details.getString("categories");
                                    // The categories key must still exist, since getString throws
                                    // if it is missing, but its value is replaced by the category
                                    // title.
                                    item.category = name;
                                    item.brand = details.getString("method");
                                    // Medical-Equipment items take price 1 and unit "unit", and
                                    // their packet fields are not read.
                                    if (item.brand.equals("Medical-Equipment")) {
                                        item.price = 1;
                                        item.unit = "unit";
                                    } else {
                                        item.price = details.getDouble("packet_digit");
                                        item.unit = details.getString("packet_string");
                                    }
                                    // Items without a readable MRP are left out
                                    try {
                                        item.mrp = details.getDouble("MRP");
                                        if (item.brand.equals("Tablet/Capsule")) {
                                            // Tablet/Capsule MRP is multiplied by price: MRP 2.35
                                            // with price 10 gives 23.5, rounded up to 24; other
                                            // items are only rounded up, 99.2 to 100.
                                            item.mrp *= item.price;
                                        }
                                        item.mrp = Math.ceil(item.mrp);
                                    } catch (Exception ignored) {
                                        // Any exception in this block skips only this item, while
                                        // a missing key read above the try aborts the whole parse.
                                        continue;
                                    }
                                    items.add(item);
                                }
                                // A category whose items were all skipped still adds an empty
                                // list.
                                store.screenItems.add(items);
                            }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                            MainScreenStore.save(store);
                        }
                    } catch (JSONException e) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A connection failure only hides the bar; store is left as it was.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
