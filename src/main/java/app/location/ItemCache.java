/*
 * Holds the product catalog in memory and persists it in shared preferences. refreshIfStale
 * fetches the full list at most once per week, counted from the time stored by the last successful
 * save. DrugListCallback fills items and marketplaceItems and then calls saveCache. saveCache
 * stores each item under its id, stores the marketplace list as one entry, and notifies listener.
 * loadMarketplaceItems reads the stored marketplace list back.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.cart.adapter.CartItem2;
import common.serialization.ObjectSerializer;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ItemCache{
    public HashMap<String,ArrayList<CartItem2>> itemsByCategory = new HashMap<>();

    public OkHttpClient httpClient;
    public ArrayList<CartItem2> items;
    public ArrayList<CartItem2> marketplaceItems;
    public ArrayList<ArrayList<CartItem2>> groupedItems;
    public ArrayList<String> categories;
    public Context context;

    public interface SaveListener{
        void onSaved();
    }
    /**
     * Called after both preference files are committed; if serialization fails it is not called.
     */
    public SaveListener listener = null;



    public TreeSet<String> nameList = new TreeSet<String>();


    /**
     * Copies the listed fields one by one; reference fields are shared, not cloned.
     */
    public final CartItem2 copyItem(CartItem2 item){
        CartItem2 copy = new CartItem2();
        copy.name = item.name;
        copy.available = item.available;
        copy.category = item.category;

        copy.mrp = item.mrp;
        copy.imageUrl = item.imageUrl;
        copy.prescriptionRequired = item.prescriptionRequired;
        copy.id = item.id;
        copy.price = item.price;
        copy.quantity = item.quantity;
        copy.stock = item.stock;
        copy.unit = item.unit;
        copy.brand = item.brand;

        return copy;
    }
    /**
     * items, marketplaceItems and groupedItems stay null until a catalog response is parsed, so
     * saveCache needs a parse to have run first.
     */
    public ItemCache(Context context) {
        this.categories = new ArrayList<>();;
        this.context = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        this.httpClient = builder.build();

    }

    public void refreshIfStale(ProgressBar progressBar) {
        SharedPreferences prefs = this.context.getSharedPreferences(
                "stored_items", Context.MODE_PRIVATE);

        // Times are in seconds, and a missing timestamp reads as 0, so the first run always
        // fetches. The limit is 604,800 seconds: a stored time of 1,000,000 and a current time of
        // 1,604,801 differ by 604,801, which triggers a fetch.
        Long storedTime = prefs.getLong("time", 0L);
        Long currentTime = System.currentTimeMillis()/1000L;

        // refresh once a week
        if (currentTime - storedTime > 7 * 24 * 60 * 60) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            Request request = new Request.Builder().url("https://shop.example/api/jam2/full").build();

            Call response = httpClient.newCall(request);
            DrugListCallback callback = new DrugListCallback(this, progressBar);


            Call realCall = response;

            // enqueue returns at once and the callback runs later. The timestamp changes only when
            // that callback saves, so a failed fetch is tried again on the next call.
            realCall.enqueue(callback);

        }
    }

    public static void saveCache(ItemCache cache) {
        try {
            Long currentTime = System.currentTimeMillis() / 1000L;
            SharedPreferences.Editor editor = cache.context.getSharedPreferences("stored_items", Context.MODE_PRIVATE).edit();
            // Each item is stored under its id as the key, beside the time key; entries for ids
            // that are no longer in the list stay in place.
            for (int i = 0; i < cache.items.size(); i++) {
                editor.putString(cache.items.get(i).id.toString(), ObjectSerializer.serialize(cache.items.get(i)));
            }
            editor.putLong("time", currentTime);
            editor.commit();

            SharedPreferences.Editor editor1 = cache.context.getSharedPreferences("stored_items_marketplace", Context.MODE_PRIVATE).edit();
            editor1.putString("items", ObjectSerializer.serialize(cache.marketplaceItems));
            editor1.putLong("time", currentTime);
            editor1.commit();
            if(cache.listener != null)
                cache.listener.onSaved();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<CartItem2> loadMarketplaceItems() {
        SharedPreferences prefs = context.getSharedPreferences("stored_items_marketplace", Context.MODE_PRIVATE);
        try {
            // A missing key deserializes the default empty list; null comes back only when
            // deserialization fails or the stored object is not an ArrayList.
            ArrayList<CartItem2> items = ((ArrayList<CartItem2>) ObjectSerializer.deserialize(prefs.getString("items", ObjectSerializer.serialize(new ArrayList<>()))));
            return items;
        } catch (IOException e) {
            e.printStackTrace();
        } catch(ClassCastException e){

        }
        return null;
    }
}
