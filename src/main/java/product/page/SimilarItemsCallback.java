/*
 * Turns the similar-items HTTP reply into a list on the product page. On OkHttp's thread,
 * onResponse parses a JSON object and stops if success is false or data is empty. Otherwise it
 * builds one CartItem2 per entry into page.substitutes. On the UI thread, it wraps that list as a
 * single section and binds it to the similar recycler through a MarketSectionAdapter. A network
 * failure shows a toast, while JSON errors are only logged and leave the recycler untouched.
 */
package product.page;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;
import com.obrorix.services.UI.Product_Page.product_page;

import app.cart.adapter.CartItem2;
import app.cart.adapter.MarketSectionAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarItemsCallback implements Callback {
    public final product_page page;

    public SimilarItemsCallback(product_page page) {
        this.page = page;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(page, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        String json = response.body().string();

        if(!json.equals("")) { // check the response json string is blank or valid
            JSONObject res, data;
            JSONArray items;
            try {
                res = new JSONObject(json);
                // Returning here leaves page.substitutes and the recycler as they were.
                if (!res.getBoolean("success")) {
                    return;
                }
                items = res.getJSONArray("data");

                if(items.length()<=0){
                    return;
                }
                // A fresh list replaces the old one only once the reply has at least one entry.
                page.substitutes = new ArrayList<>();
                for(int i = 0; i<items.length(); i++) {
                    data = items.getJSONObject(i);

                    CartItem2 item = new CartItem2();
                    // This reply spells the key drug_code, unlike the drugCode key of the details
                    // reply.
                    item.id = data.getInt("drug_code");
                    item.brand = data.getString("method");
                    // Every similar item is marked unavailable, whatever the reply says.
                    item.available = false;
                    try{
                        item.price = data.getDouble("packet_digit");
                    } catch (Exception e){
                        item.price = 1.0;
                    }
                    // The composition string serves as both imageUrl and name.
                    item.imageUrl = data.getString("f_comp");
                    item.name = data.getString("f_comp");
                    Double mrp = data.getDouble("MRP");
                    // For tablets and capsules, the MRP is multiplied by the packet figure: MRP
                    // 2.5 with packet_digit 10 gives 25.0. Other forms keep the MRP as sent.
                    if(item.brand.equals("Tablet/Capsule")) {
                        mrp = mrp*item.price;
                    }
                    item.mrp = mrp;
                    // Rounds up, so 24.1 becomes 25.0.
                    item.mrp = Math.ceil(item.mrp);
                    item.category = "Similar Items";
                    page.substitutes.add(item);

                }
                page.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Create the items set.


                        HashMap<String, ArrayList<CartItem2>> itemsSet = new HashMap<>();
                        // The single key makes overallList hold exactly one section.
                        itemsSet.put("Similar Items", page.substitutes);

                        // Create the overall list and put the items set in it.
                        ArrayList< ArrayList<CartItem2> > overallList = new ArrayList<>(itemsSet.values());

                        // Find the recycler view.
                        RecyclerView itemsRecycler = page.findViewById(R.id.similar_recycler);

                        // Create the section adapter
                        MarketSectionAdapter sectionAdapter = new MarketSectionAdapter(page, overallList);

                        // Apply the adapter
                        itemsRecycler.setAdapter(sectionAdapter);
                        itemsRecycler.setLayoutManager(new LinearLayoutManager(page));
                    }
                });

            } catch (JSONException e) {
                // A JSONException midway leaves page.substitutes holding the entries parsed so
                // far, but nothing is bound to the recycler.
                e.printStackTrace();
            }
        }
    }
}
