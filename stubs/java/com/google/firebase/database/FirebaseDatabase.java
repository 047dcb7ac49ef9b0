// Stand-in for Firebase's realtime database: an in-memory tree in the app's process, one per process.
// Values are kept as a tree of sorted maps (TreeMap) with String, Long, Double and Boolean leaves;
// beans go in and out through Gson. Value listeners are called on the main looper: once when they
// are added, and again each time a write changes the data they watch.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    static final Gson GSON = new Gson();

    /** Children order: keys that read as 32-bit integers first, by value; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }

        private Integer asInt(String key) {
            if (!key.matches("-?[1-9][0-9]{0,9}|0")) return null;
            long value = Long.parseLong(key);
            return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
        }
    };

    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** For tests: the next getInstance() starts from an empty tree with no listeners. */
    public static synchronized void resetForTests() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    // ---- the tree ----

    /** A deep copy of the value at the path (null when nothing is there). */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Stores a tree value (null removes) and tells the listeners whose data changed. */
    void write(List<String> path, Object value) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            List<Registration> affected = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration registration : registrations) {
                if (isPrefix(registration.query.path, path) || isPrefix(path, registration.query.path)) {
                    affected.add(registration);
                    before.add(registration.query.currentValue());
                }
            }
            root = put(root, path, 0, value);
            for (int i = 0; i < affected.size(); i++) {
                Registration registration = affected.get(i);
                Object after = registration.query.currentValue();
                if (!Objects.equals(before.get(i), after)) {
                    events.add(event(registration, registration.query.snapshotOf(after)));
                }
            }
        }
        for (Runnable event : events) {
            post(event);
        }
    }

    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) return value;
        @SuppressWarnings("unchecked")
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    // ---- listeners ----

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    void addListener(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        Runnable first;
        synchronized (this) {
            registrations.add(registration);
            first = event(registration, query.snapshotOf(query.currentValue()));
        }
        post(first);
    }

    void addSingleListener(Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = query.snapshotOf(query.currentValue());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                it.remove();
            }
        }
    }

    /** Calls the listener unless it was removed before the event ran. */
    private Runnable event(final Registration registration, final DataSnapshot snapshot) {
        return new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (FirebaseDatabase.this) {
                    registered = registrations.contains(registration);
                }
                if (registered) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        };
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- conversion between Java values and the tree ----

    /** A bean, map, list or plain value as a tree: maps of String, Long, Double and Boolean leaves. */
    static Object toTree(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) return number(new BigDecimal(value.toString()));
        if (value instanceof Character) return value.toString();
        // Beans are mapped by Gson from their fields, so getters, setters and annotations such as
        // @PropertyName or @Exclude play no part. Firebase's own mapper works from public getters,
        // setters and fields and honours those annotations.
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) return primitive.getAsBoolean();
            if (primitive.isNumber()) return number(primitive.getAsBigDecimal());
            return primitive.getAsString();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                Object child = fromJson(entry.getValue());
                if (child != null) map.put(DatabaseReference.checkKey(entry.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** Whole numbers become Long, others Double, so 5, 5L and 5.0 are the same stored value. */
    private static Object number(BigDecimal value) {
        try {
            return value.longValueExact();
        } catch (ArithmeticException notWholeOrTooBig) {
            return value.doubleValue();
        }
    }

    /** A tree as JSON; a map whose keys are exactly 0..n-1 becomes an array (it came from a list). */
    static JsonElement toJson(Object node) {
        if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            boolean isList = true;
            int index = 0;
            for (Object key : map.keySet()) {
                if (!String.valueOf(index++).equals(key)) {
                    isList = false;
                    break;
                }
            }
            // Only keys that run exactly 0..n-1 turn back into an array, so {0: a, 2: c} stays an
            // object. Firebase itself also makes an array, [a, null, c], when more than half of
            // the indexes up to the largest key are present.
            if (isList) {
                JsonArray array = new JsonArray();
                for (Object child : map.values()) array.add(toJson(child));
                return array;
            }
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                object.add((String) entry.getKey(), toJson(entry.getValue()));
            }
            return object;
        }
        if (node instanceof Boolean) return new JsonPrimitive((Boolean) node);
        if (node instanceof Number) return new JsonPrimitive((Number) node);
        return new JsonPrimitive((String) node);
    }

    // ---- push keys ----

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static final int[] lastRandomChars = new int[12];
    private static long lastPushTime = Long.MIN_VALUE;

    /** 8 characters of time then 12 random ones; within one millisecond the random part counts up. */
    static synchronized String newPushKey() {
        // Math.max keeps the time from going backwards. After the clock is set back, each new key
        // counts up the random part of the last key and keeps its time prefix. Firebase's own
        // generator takes the current time as it is.
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            int i = lastRandomChars.length - 1;
            while (i >= 0 && lastRandomChars[i] == PUSH_CHARS.length() - 1) {
                lastRandomChars[i--] = 0;
            }
            if (i >= 0) lastRandomChars[i]++;
        } else {
            for (int i = 0; i < lastRandomChars.length; i++) {
                lastRandomChars[i] = RANDOM.nextInt(PUSH_CHARS.length());
            }
        }
        lastPushTime = now;
        char[] key = new char[20];
        long time = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(key);
    }
}
