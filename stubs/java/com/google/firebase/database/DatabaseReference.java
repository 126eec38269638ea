// Stand-in for the Firebase Realtime Database's DatabaseReference: reads and writes one path of
// the in-memory tree kept by FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = String.join("/", split(path));
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path + "/" + child);
    }

    public String getKey() {
        List<String> parts = split(path);
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    @SuppressWarnings("unchecked")
    Object read() {
        synchronized (database) {
            Object node = database.root;
            for (String part : split(path)) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<String, Object>) node).get(part);
            }
            return copy(node);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (node instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                map.put(e.getKey(), copy(e.getValue()));
            }
            // As Firebase does, a node keyed 0..n-1 is read as a list.
            ArrayList<Object> list = new ArrayList<>();
            // Only keys running exactly 0..n-1 make a list here, whereas Firebase also reads a
            // node as a list when all keys are integers and over half the slots up to the largest
            // are filled.
            while (map.containsKey(String.valueOf(list.size()))) {
                list.add(map.get(String.valueOf(list.size())));
            }
            return list.size() == map.size() && !map.isEmpty() ? list : map;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private void write(List<String> parts, Object value) {
        Map<String, Object> node = database.root;
        List<Map<String, Object>> trail = new ArrayList<>();
        for (int i = 0; i < parts.size() - 1; i++) {
            trail.add(node);
            Object next = node.get(parts.get(i));
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                node.put(parts.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        String last = parts.get(parts.size() - 1);
        if (value == null) {
            node.remove(last);
            // Firebase keeps no empty nodes
            for (int i = trail.size() - 1; i >= 0 && node.isEmpty(); i--) {
                trail.get(i).remove(parts.get(i));
                node = trail.get(i);
            }
        } else {
            node.put(last, value);
        }
    }

    public Task<Void> setValue(Object value) {
        try {
            Object normalised = FirebaseDatabase.normalise(value);
            synchronized (database) {
                write(split(path), normalised);
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        notifyListeners();
        return Tasks.forResult(null);
    }

    /** Each key is a path below this one ("a", "/a/b" or "a/b"); each value replaces that node. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        try {
            synchronized (database) {
                for (Map.Entry<String, Object> e : update.entrySet()) {
                    List<String> parts = split(path);
                    parts.addAll(split(e.getKey()));
                    write(parts, FirebaseDatabase.normalise(e.getValue()));
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        notifyListeners();
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(getKey(), read());
        database.mainThread.post(() -> listener.onDataChange(snapshot));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listeners.add(new Registration(this, listener));
        }
        addListenerForSingleValueEvent(listener);
        return listener;
    }

    /**
     * This drops the listener from every path it was added on, unlike Firebase, which removes it
     * only from this location.
     */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listeners.removeIf(r -> r.listener == listener);
        }
    }

    /**
     * Each write calls every listener on an overlapping path even if its value did not change,
     * unlike Firebase, which raises value events only on a change.
     */
    private void notifyListeners() {
        List<Registration> registrations;
        synchronized (database) {
            registrations = new ArrayList<>(database.listeners);
        }
        for (Registration r : registrations) {
            // a change at, above or below a listened path reaches that path's listener
            if (r.reference.path.startsWith(path) || path.startsWith(r.reference.path)) {
                r.reference.addListenerForSingleValueEvent(r.listener);
            }
        }
    }

    static class Registration {
        final DatabaseReference reference;
        final ValueEventListener listener;

        Registration(DatabaseReference reference, ValueEventListener listener) {
            this.reference = reference;
            this.listener = listener;
        }
    }
}
