/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase). The in-memory tree has
 * no rules or network to refuse a listener, so nothing raises one.
 */
package com.google.firebase.database;

public class DatabaseError {

    public DatabaseException toException() {
        // The message is fixed, where the SDK's exception carries the error's own text.
        return new DatabaseException("Firebase Database error");
    }
}
