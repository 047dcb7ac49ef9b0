// Stand-in for Firebase's realtime database: a location of the in-memory tree, optionally filtered
// with orderByChild(..).equalTo(..) (numbers match by value, strings and booleans by equality).
// Children come in key order; orderByChild only names the child that equalTo compares.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final List<String> orderByChild;
    private final boolean filtered;
    private final Object equalTo;

    Query(FirebaseDatabase database, List<String> path, List<String> orderByChild, boolean filtered, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    /**
     * A second orderByChild just replaces the first here. Firebase's own Query throws
     * IllegalArgumentException when orderBy calls are combined.
     */
    public Query orderByChild(String childPath) {
        return new Query(database, path, DatabaseReference.split(childPath), filtered, equalTo);
    }

    public Query equalTo(String value) {
        return withEqualTo(value);
    }

    public Query equalTo(double value) {
        return withEqualTo(value);
    }

    public Query equalTo(boolean value) {
        return withEqualTo(value);
    }

    /**
     * A later equalTo replaces an earlier one here, where Firebase's own Query rejects a second
     * equalTo.
     */
    private Query withEqualTo(Object value) {
        if (orderByChild == null) {
            throw new IllegalArgumentException("This stand-in needs orderByChild(..) before equalTo(..)");
        }
        return new Query(database, path, orderByChild, true, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addSingleListener(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** The data this query sees now: the value at its path, or only the children that match. */
    Object currentValue() {
        Object value = database.read(path);
        if (!filtered || value == null) return value;
        TreeMap<String, Object> matching = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (matches(childAt(entry.getValue()))) {
                    matching.put((String) entry.getKey(), entry.getValue());
                }
            }
        }
        return matching.isEmpty() ? null : matching;
    }

    DataSnapshot snapshotOf(Object value) {
        return new DataSnapshot(getRef(), value);
    }

    private Object childAt(Object node) {
        for (String key : orderByChild) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private boolean matches(Object childValue) {
        if (equalTo instanceof Number) {
            return childValue instanceof Number
                    && ((Number) childValue).doubleValue() == ((Number) equalTo).doubleValue();
        }
        return Objects.equals(equalTo, childValue);
    }
}
