/*
 * Extends SafeIterableMap with a HashMap from each key to its list node, so lookups are hash-based
 * while order and iteration still come from the parent's linked list. Every insert and removal
 * updates both structures. getEntry exposes the entry inserted just before a given key.
 */
package app.collection;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple faster entries map that keeps entries in hash table.
 *
 * @param <K> key type
 * @param <V> value type
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    /**
     * Key-to-node index; it must hold exactly the keys in the parent list, because the overridden
     * find reads only this map.
     */
    private HashMap<K, Node<K, V>> mHashMap = new HashMap<>();

    @Override
    protected Node<K, V> find(K k) {
        return mHashMap.get(k);
    }

    @Override
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        // An existing key returns its stored value and nothing changes.
        Node<K, V> current = find(key);
        if (current != null) {
            return current.mValue;
        }

        // The parent's put appends the node to the list and returns it, and that same node is then
        // indexed here.
        mHashMap.put(key, put(key, v));
        return null;
    }

    public boolean contains(K k) {
        return mHashMap.containsKey(k);
    }

    @Override
    public V remove(@NonNull K k) {
        V removed = super.remove(k);
        // The key leaves the index only after super.remove, because super.remove locates the node
        // through find, which reads this map.
        mHashMap.remove(k);
        return removed;
    }

    public Map.Entry<K, V> getEntry(K k) {
        if (contains(k)) {
            // Returns the node's predecessor, the entry inserted just before k. With a, b, c in
            // that order, getEntry(b) gives a and getEntry(a) gives null.
            return mHashMap.get(k).mPrev;
        }

        return null;
    }
}
