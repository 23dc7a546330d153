/*
 * Part of the Firebase Realtime Database stand-in: the in-memory tree that every DatabaseReference
 * points into, and the value listeners registered on its paths.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Tree {
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    /** The value stored at path, or null; a child's value is a Map, a String, Long, Double or Boolean. */
    synchronized Object get(String path) {
        Object node = root;
        for (String key : split(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Stores each value at its path, creating the maps above it; null removes the child. */
    synchronized void set(Map<String, Object> values) {
        for (Map.Entry<String, Object> value : values.entrySet()) {
            put(value.getKey(), value.getValue());
        }
        // As Firebase does, listeners hear of a multi-path update once, when all of it is stored.
        for (Object[] listener : new ArrayList<>(listeners)) {
            String watched = (String) listener[0];
            for (String path : values.keySet()) {
                if (path.equals(watched) || path.startsWith(watched + "/") || watched.startsWith(path + "/")) {
                    notify(watched, (ValueEventListener) listener[1]);
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void put(String path, Object value) {
        String[] keys = split(path);
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], value);
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        notify(path, listener);
    }

    synchronized void remove(ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i)[1] == listener) {
                listeners.remove(i);
            }
        }
    }

    /** Hands the path's value as it is now to the listener, on the main thread. */
    void notify(String path, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(path, Values.copy(get(path)));
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    static String[] split(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
