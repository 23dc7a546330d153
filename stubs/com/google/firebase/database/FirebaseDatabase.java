/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: the whole database
 * is an in-memory tree in this process. Only the members that the app calls are present.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final DatabaseReference root = new DatabaseReference(new Tree(), "");

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The tree lives in memory only, so this has nothing to switch. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return root;
    }
}
