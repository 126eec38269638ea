// Stand-in for the Firebase Realtime Database (a server, not served by any registry here): one
// in-memory JSON tree per process. Values are kept as Firebase returns them: String, Long,
// Double, Boolean and HashMap<String, Object> for a node with children. Listeners are called on
// the main thread, as Firebase does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final HashMap<String, Object> root = new HashMap<>();
    final List<DatabaseReference.Registration> listeners = new ArrayList<>();
    final Handler mainThread = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Replaces the whole tree with a JSON document (the seed data of a start or a test). */
    public synchronized void load(String json) throws JSONException {
        root.clear();
        listeners.clear();
        root.putAll(fromJson(new JSONObject(json)));
    }

    static HashMap<String, Object> fromJson(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, normalise(object.get(key)));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Object normalise(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value);
        }
        if (value instanceof List) {
            value = new JSONArray((List<?>) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            HashMap<String, Object> map = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                map.put(String.valueOf(i), normalise(array.get(i)));
            }
            return map;
        }
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                if (e.getValue() != null) {
                    map.put(e.getKey(), normalise(e.getValue()));
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)
                && !Double.isInfinite((Double) value)) {
            return ((Double) value).longValue();
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
