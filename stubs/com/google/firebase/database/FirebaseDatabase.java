// Stand-in for the Firebase Realtime Database, which no registry serves: one in-process database,
// its tree in nested maps, that tells its listeners on the main looper as the real one does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private Object root;
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    // Like the real database, refuses a path whose keys hold '.', '#', '$', '[' or ']'.
    static String[] keys(String path) {
        if (path.matches(".*[.#$\\[\\]].*")) {
            throw new IllegalArgumentException("Invalid database path: " + path);
        }
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    Object read(String path) {
        return new DataSnapshot(root).child(path).getValue();
    }

    // Paths are "/a/b", the root "": a change tells the listeners at, above and below its path.
    void write(String path, Object value) {
        root = put(root, keys(path), 0, value);
        for (Map.Entry<ValueEventListener, String> entry : listeners.entrySet()) {
            String other = entry.getValue() + "/";
            if (other.startsWith(path + "/") || (path + "/").startsWith(other)) {
                deliver(entry.getValue(), entry.getKey());
            }
        }
    }

    // Each write copies the maps along its path, so a snapshot already handed out never changes.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        deliver(path, listener);
    }

    void remove(String path, ValueEventListener listener) {
        listeners.remove(listener, path);
    }

    // Tells the listener on the main looper, unless it is removed by then.
    private void deliver(final String path, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.containsKey(listener)) {
                    listener.onDataChange(new DataSnapshot(read(path)));
                }
            }
        });
    }
}
