/*
 * Handles the catalog download that ItemCache.refreshIfStale starts. The response body is read on
 * the OkHttp callback thread, and parsing is then posted to the main thread. There, each JSON
 * entry becomes a CartItem2 that goes into the cache's full list and, if active, into its
 * marketplace list. After a successful parse the progress bar is hidden and ItemCache.saveCache
 * persists the lists; on a network failure only the bar is hidden.
 */
package app.location;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cart.adapter.CartItem2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DrugListCallback implements Callback {
    public final ItemCache cache;
    public final ProgressBar progressBar;

    public DrugListCallback(ItemCache cache, ProgressBar progressBar) {
        this.cache = cache;
        this.progressBar = progressBar;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Callbacks arrive off the main thread, so the view change is posted to the main looper.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The body is read here, before posting, so network I/O stays off the main thread; an
        // OkHttp body can be consumed only once and is closed right after.
        String body = response.body().string();
        response.body().close();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty body is dropped: the cache is not touched and the progress bar keeps
                // its state.
                if (!body.equals("")) {
                    try {
                        JSONObject drugsJson = new JSONObject(body);
                        JSONArray drugs;
                        JSONObject drugJson;
                        // Only a response whose success flag is true replaces the cache lists;
                        // getBoolean throws JSONException when the key is absent, and the catch
                        // below takes it.
                        if (drugsJson.getBoolean("success") == true) {
                            drugs = drugsJson.getJSONArray("data");
                            // The lists are replaced, not cleared, so anyone holding the old list
                            // keeps its old contents.
                            cache.items = new ArrayList<CartItem2>();

                            cache.marketplaceItems = new ArrayList<CartItem2>();
                            cache.groupedItems = new ArrayList<>();
                            ArrayList<CartItem2> selectedArray = new ArrayList<>();
                            for (int i = 0; i < drugs.length(); i++) {

                                drugJson = drugs.getJSONObject(i);
                                drugJson.getInt("Drug_Code");
                                // Each field comes from the key read for it. A getInt, getString
                                // or getBoolean on a missing key throws JSONException, which ends
                                // the whole loop: the lists stay partly filled and saveCache is
                                // not reached.
                                CartItem2 teh = new CartItem2();
                                teh.id = drugJson.getInt("Drug_Code");
                                teh.name = drugJson.getString("f_comp");
                                teh.available = drugJson.getBoolean("prescription");
                                teh.imageUrl = drugJson.getString("Name");
                                teh.category = drugJson.getString("categories");
                                if(drugJson.has("weight")) {
                                    try {
                                        // The value goes through toString, so JSON numbers and
                                        // numeric strings both parse. An empty string, null or a
                                        // decimal leaves stock at its default.
                                        String stock = drugJson.get("weight").toString();
                                        if(!stock.equals("")){
                                            teh.stock = Integer.parseInt(stock);
                                        }

                                    }
                                    catch (ClassCastException | NumberFormatException e) {

                                    }
                                }
                                if(teh.category == null || teh.category.equals("")) {
                                    teh.category = "";
                                }

                                teh.brand = drugJson.getString("Method");
                                // Medical equipment is priced per single unit, so price is fixed
                                // at 1 and the packet keys are not read.
                                if(teh.brand.equals("Medical-Equipment")){
                                    teh.price = 1;
                                    teh.unit = "unit";
                                }
                                else{
                                    teh.price = drugJson.getDouble("packet_digit");
                                    teh.unit = drugJson.getString("packet_string");
                                }

                                try {
                                    teh.mrp = drugJson.getDouble("MRP");
                                    // For tablets the MRP is scaled by packet_digit and then
                                    // rounded up. MRP 2.35 with packet_digit 10 gives 23.5, stored
                                    // as 24; another brand with MRP 99.2 is stored as 100.
                                    if(teh.brand.equals("Tablet/Capsule")){
                                        teh.mrp = teh.mrp*teh.price;
                                    }
                                    teh.mrp = Math.ceil(teh.mrp);
                                }
                                catch (Exception e) {
                                    // items without a usable MRP are skipped
                                    continue;
                                }

                                // The same object goes into both lists, so a change made through
                                // marketplaceItems also shows in items.
                                cache.items.add(teh);
                                if(drugJson.getInt("Active") == 1){
                                    cache.marketplaceItems.add(teh);
                                }
                            }

                            if (progressBar != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                            // Runs on the main thread after both lists are complete.
                            ItemCache.saveCache(cache);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
