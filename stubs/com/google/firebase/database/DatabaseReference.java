/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): one location in the
 * in-memory tree, which it writes.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null, null);
    }

    /**
     * Unlike the SDK, this does no path check, so '.', '#', '$', '[' and ']' pass.
     */
    public DatabaseReference child(String childPath) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : childPath.split("/")) {
            if (!part.isEmpty()) {
                joined.append(joined.length() > 0 ? "/" : "").append(part);
            }
        }
        return new DatabaseReference(database, joined.toString());
    }

    /** A new child whose key sorts after every earlier push. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    /** Strings, numbers, booleans and maps of them; null removes the location. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        setValue(null);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
