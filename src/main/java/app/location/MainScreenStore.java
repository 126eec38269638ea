/*
 * Keeps the main screen's panel lists, a list of CartItem2 lists, in the activity's private
 * preferences file stored_main_screen. save writes the lists and a timestamp, then refreshes a
 * waiting HomeQueryListener's screen from what load reads back. The OkHttp client built here is
 * stored for callers and is not used by save or load.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.cart.adapter.CartItem2;
import app.home.HomeQueryListener;
import common.serialization.ObjectSerializer;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainScreenStore {

    public Activity activity;

    public OkHttpClient client;

    public ArrayList<ArrayList<CartItem2>> screenItems;

    /**
     * Declares no methods. save casts any listener that is set to HomeQueryListener, so a listener
     * of any other type makes save throw ClassCastException.
     */
    public interface SaveListener {
    }

    public SaveListener saveListener = null;

    public MainScreenStore(Activity act) {
        activity = act;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connects and writes time out after 10 seconds; reads allow 30.
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        client = builder.build();
    }

    public static void save(MainScreenStore store) {
        try {
            SharedPreferences prefs = store.activity.getSharedPreferences("stored_main_screen", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = prefs.edit();
            e.putString("data",ObjectSerializer.serialize(store.screenItems));
            // The time is kept in whole seconds since the epoch. For example, 1700000000123 ms is
            // stored as 1700000000.
            e.putLong("time", System.currentTimeMillis()/ 1000L);
            // commit writes synchronously, so the load that follows reads the data just written.
            e.commit();
            if(store.saveListener != null) {
                // The listener's screen is refilled from its own store's load, not from
                // screenItems directly.
                HomeQueryListener listener = (HomeQueryListener) store.saveListener;
                listener.screen.panels = listener.store.load();
                listener.screen.populatePanels();
            }
        }
        catch (IOException e) {
            // On a serialization failure the data is not written and the listener is not notified.
            e.printStackTrace();
        }
    }

    /**
     * With no saved data it deserializes a serialized empty list and returns an empty list. If
     * deserializing fails it returns null.
     */
    public ArrayList<ArrayList<CartItem2>> load() {
        try {
            SharedPreferences prefs = activity.getSharedPreferences("stored_main_screen", Context.MODE_PRIVATE);
            return (ArrayList<ArrayList<CartItem2>>) ObjectSerializer.deserialize(prefs.getString("data", ObjectSerializer.serialize(new ArrayList<>())));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
