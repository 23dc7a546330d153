/*
 * Part of the Firebase Realtime Database stand-in: a path in the in-memory tree.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static int pushCounter;

    private final Tree tree;
    private final String path;

    DatabaseReference(Tree tree, String path) {
        this.tree = tree;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        return new DatabaseReference(tree, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** A child with a new key: the time in milliseconds and a counter, so keys sort in push order. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            if (now <= lastPushTime) {
                now = lastPushTime;
                pushCounter++;
            } else {
                lastPushTime = now;
                pushCounter = 0;
            }
        }
        // Keys here are 12 characters, 8 from the time and 4 from the counter, with nothing
        // random; Firebase push keys are 20 characters with a random tail.
        StringBuilder key = new StringBuilder();
        for (int i = 7; i >= 0; i--) {
            key.append(PUSH_CHARS.charAt((int) ((now >> (6 * i)) & 63)));
        }
        for (int i = 3; i >= 0; i--) {
            key.append(PUSH_CHARS.charAt((pushCounter >> (6 * i)) & 63));
        }
        return child(key.toString());
    }

    public Task<Void> setValue(Object value) {
        tree.set(Collections.singletonMap(path, Values.toStored(value)));
        // Already complete at return, unlike a Firebase write task.
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            values.put(child(entry.getKey()).path, Values.toStored(entry.getValue()));
        }
        tree.set(values);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        tree.listen(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        tree.notify(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        tree.remove(listener);
    }
}
