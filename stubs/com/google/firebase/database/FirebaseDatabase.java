/*
 * Stand-in for the Firebase Realtime Database SDK and its server, which can't be had here: one
 * in-memory tree per running application, with the listeners and queries the app and FirebaseUI
 * call. Events are delivered at once, on the thread that registered or wrote.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private static Application owner;
    private final List<Listening> listenings = new ArrayList<>();
    private Object data;
    private long lastPushId;

    /** One database per running application, as a process has; a new start begins empty. */
    public static synchronized FirebaseDatabase getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || owner != current) {
            instance = new FirebaseDatabase();
            owner = current;
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    Object read(String path) {
        Object node = data;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            }
        }
        return node;
    }

    void write(String path, Object value) {
        data = put(data, path.isEmpty() ? new String[0] : path.split("/"), 0, toNode(value));
        for (Listening listening : new ArrayList<>(listenings)) {
            if (listenings.contains(listening)) {
                listening.update();
            }
        }
    }

    /** Keys are the time in hex with room for a count, so each sorts after every earlier one. */
    String pushKey() {
        // Unlike the SDK, whose push IDs are 20-character keys built from a timestamp and random
        // characters, these keys are a dash and a hex count, e.g. a push at 1 ms gives "-1000".
        lastPushId = Math.max(System.currentTimeMillis() << 12, lastPushId + 1);
        return "-" + Long.toHexString(lastPushId);
    }

    void listen(Query query, Object listener, boolean children) {
        Listening listening = new Listening(query, listener, children);
        listenings.add(listening);
        listening.update();
    }

    void unlisten(Object listener, boolean children) {
        for (Listening listening : new ArrayList<>(listenings)) {
            // This matches the listener on whatever query it was added to. The SDK removes a
            // listener only from the query that removeEventListener is called on.
            if (listening.listener == listener && listening.children == children) {
                listenings.remove(listening);
            }
        }
    }

    /** Returns the node with value set at parts[i..]; an empty node is removed, as on the server. */
    private static Object put(Object node, String[] parts, int i, Object value) {
        if (i == parts.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? asMap(node) : new TreeMap<>();
        Object child = put(map.get(parts[i]), parts, i + 1, value);
        if (child == null) {
            map.remove(parts[i]);
        } else {
            map.put(parts[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object toNode(Object value) {
        // Values other than maps are stored as given. The SDK instead turns custom objects into
        // maps of their properties and reads whole numbers back as Long and others as Double.
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = toNode(entry.getValue());
            if (child != null) {
                map.put(String.valueOf(entry.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /** One listener on one query, with the data it was last told of. */
    private static class Listening {
        final Query query;
        final Object listener;
        final boolean children;
        private Object last;
        private boolean told;

        Listening(Query query, Object listener, boolean children) {
            this.query = query;
            this.listener = listener;
            this.children = children;
        }

        void update() {
            Object before = last;
            last = query.value();
            DatabaseReference ref = query.getRef();
            if (!children) {
                if (!told || !Objects.equals(before, last)) {
                    told = true;
                    ((ValueEventListener) listener).onDataChange(new DataSnapshot(ref, query.value()));
                }
                return;
            }
            ChildEventListener childListener = (ChildEventListener) listener;
            Map<String, Object> old = asMap(before);
            List<String> shown = new ArrayList<>(old.keySet());
            for (String key : old.keySet()) {
                if (!asMap(last).containsKey(key)) {
                    shown.remove(key);
                    childListener.onChildRemoved(new DataSnapshot(ref.child(key), old.get(key)));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : asMap(query.value()).entrySet()) {
                String key = entry.getKey();
                DataSnapshot snapshot = new DataSnapshot(ref.child(key), entry.getValue());
                int at = previous == null ? 0 : shown.indexOf(previous) + 1;
                if (!shown.contains(key)) {
                    shown.add(at, key);
                    childListener.onChildAdded(snapshot, previous);
                } else {
                    if (shown.indexOf(key) != at) {
                        shown.remove(key);
                        shown.add(shown.indexOf(previous) + 1, key);
                        childListener.onChildMoved(snapshot, previous);
                    }
                    if (!Objects.equals(old.get(key), entry.getValue())) {
                        childListener.onChildChanged(snapshot, previous);
                    }
                }
                previous = key;
            }
        }
    }
}
