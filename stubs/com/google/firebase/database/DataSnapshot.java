/*
 * Part of the Firebase Realtime Database stand-in: a copy of the value at a path when it was read.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String childPath) {
        Object node = value;
        for (String key : Tree.split(childPath)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(path + "/" + childPath, node);
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        // Keys follow plain string order here, so "10" precedes "9"; Firebase sorts integer keys
        // first, numerically.
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(child((String) key));
            }
        }
        return children;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return Values.toObject(value, type);
    }
}
