/*
 * Part of the Firebase Realtime Database stand-in: receives the value at a path.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
