/*
 * Part of the Firebase Realtime Database stand-in: the in-memory tree never refuses a read, so
 * nothing creates one of these; it exists for the listeners' onCancelled.
 */
package com.google.firebase.database;

public class DatabaseError {
    public String getMessage() {
        return "";
    }
}
