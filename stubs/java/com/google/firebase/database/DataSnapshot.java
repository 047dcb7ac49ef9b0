// Stand-in for Firebase's realtime database: a copy of the data at one location of the in-memory
// tree, taken when the event was raised. getValue(Class) maps it back through Gson.
package com.google.firebase.database;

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

    public boolean exists() {
        return value != null;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = (String) entry.getKey();
                children.add(new DataSnapshot(ref.child(key), entry.getValue()));
            }
        }
        return children;
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        Object node = value;
        for (String key : DatabaseReference.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(childRef, node);
    }

    /** The data as sorted maps with String, Long, Double and Boolean leaves; null when absent. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    /** The data as the given class (a bean, String, Long, ...) through Gson; null when absent. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        try {
            return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.toJson(value), valueType);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert the value at " + ref + " to " + valueType.getName(), e);
        }
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
