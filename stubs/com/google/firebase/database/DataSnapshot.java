/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a copy of the data at
 * one location, which later writes don't change.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** The leaf value, a Map of the children, or null where there is nothing. */
    public Object getValue() {
        return value;
    }

    /**
     * A leaf as that type, or a model made with its no-arg constructor and filled through its
     * setters; a child with no setter is skipped, as the SDK does.
     */
    public <T> T getValue(Class<T> valueType) {
        // Leaves are only cast here, so a Long read as Integer throws; the SDK converts it.
        if (!(value instanceof Map)) {
            return valueType.cast(value);
        }
        try {
            T model = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : FirebaseDatabase.asMap(value).entrySet()) {
                String key = entry.getKey();
                for (Method method : valueType.getMethods()) {
                    if (method.getName().equals("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1))
                            && method.getParameterTypes().length == 1) {
                        method.invoke(model, entry.getValue());
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't convert to " + valueType.getName() + ": " + e);
        }
    }

    /** One child by its key, which is all the app asks for. */
    public DataSnapshot child(String key) {
        return new DataSnapshot(ref.child(key), FirebaseDatabase.asMap(value).get(key));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> entry : FirebaseDatabase.asMap(value).entrySet()) {
            children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
        }
        return children;
    }
}
