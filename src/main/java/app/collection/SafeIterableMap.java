/*
 * Insertion-ordered map built as a doubly linked list of immutable Nodes, running from mStart
 * (eldest) to mEnd (newest), with a linear key lookup that subclasses may replace through find.
 * Iterators are kept in a WeakHashMap as removal listeners. remove notifies every live iterator
 * before unlinking a node, so each can move off it while its links are still intact. The ascending
 * and descending iterators stop at an end node fixed at creation, whereas the additions iterator
 * follows live links and also returns entries appended later.
 */
package app.collection;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Map that supports concurrent modifications and has a reference to the newest entry.
 *
 * @param <K> Key type
 * @param <V> Value type
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private Node<K, V> mStart;
    private Node<K, V> mEnd;
    // weakly held iterators that get notified of removed entries
    private WeakHashMap<EntryRemovalListener<K, V>, Boolean> mIterators = new WeakHashMap<>();
    /**
     * Maintained by put and remove, so size() is constant time even though find walks the list.
     */
    private int mSize = 0;

    /**
     * An existing key keeps its value: the stored value is returned and nothing changes. A null
     * return means the pair was appended as the newest entry.
     */
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> current = find(key);
        if (current != null) {
            return current.mValue;
        }

        put(key, v);
        return null;
    }

    /**
     * Return an iterator with the newest entries.
     * <p>
     * The elements that were just inserted after the iterator has begun iteration will be returned
     * as well on stepping until the end.
     *
     * @return iterator, a {@link Map.Entry} pair objects with unique keys.
     */
    public AdditionsIterator iteratorWithAdditions() {
        AdditionsIterator iterator = new AdditionsIterator();
        // Registering lets remove notify this iterator. Being a WeakHashMap key, an iterator that
        // is no longer referenced drops out without being unregistered.
        mIterators.put(iterator, false);
        return iterator;
    }

    /**
     * Returns newest added entry, that wasn't removed yet.
     *
     * @return newest added entry or null
     */
    public Map.Entry<K, V> newest() {
        return mEnd;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // Starts at the newest node and stops at the node that is eldest at this moment.
        DescendingIterator<K, V> iterator = new DescendingIterator<>(mEnd, mStart);
        mIterators.put(iterator, false);
        return iterator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Maps of different sizes cannot match, so this avoids walking either list.
        if (size() != map.size()) {
            return false;
        }
        // Entries are compared pairwise in iteration order, so two maps holding the same pairs
        // inserted in different orders are not equal.
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            /**
             * # Entry.equals(Object o)
             *
             * 判断两个Entry是否相等，必须是两个Entry的key和value分别相等;
             */
            Map.Entry<K, V> entry1 = iterator1.next();
            Object entry2 = iterator2.next();
            if ((entry1 == null && entry2 != null) || (entry1 != null && !entry1.equals(entry2))) {
                return false;
            }
        }

        return !iterator1.hasNext() && !iterator2.hasNext();

    }


    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(mStart, mEnd);
        mIterators.put(iterator, false);
        return iterator;
    }

    /**
     * 按key删除 Remove an entry by key.
     *
     * @param key The entry's key.
     * @return The removed value if it existed, null otherwise.
     */
    public V remove(@NonNull K key) {
        Node<K, V> toRemove = find(key);

        if (toRemove == null) {
            return null;
        }

        // The count drops as soon as the key is found, before iterators are notified or links
        // change.
        mSize--;

        // Iterators are told before the links change, because their handlers step from the removed
        // node through its mPrev and mNext.
        if (!mIterators.isEmpty()) {
            for (EntryRemovalListener<K, V> iter : mIterators.keySet()) {
                iter.onEntryRemoved(toRemove);
            }
        }

        // Removing b from a, b, c sets a.mNext to c and c.mPrev to a. Removing the only node
        // leaves both mStart and mEnd null.
        if (toRemove.mPrev != null) {
            toRemove.mPrev.mNext = toRemove.mNext;
        } else {
            mStart = toRemove.mNext;
        }

        if (toRemove.mNext != null) {
            toRemove.mNext.mPrev = toRemove.mPrev;
        } else {
            mEnd = toRemove.mPrev;
        }

        // Clearing the links detaches the node, after every listener has already moved off it.
        toRemove.mNext = null;
        toRemove.mPrev = null;

        return toRemove.mValue;

    }

    public int size() {
        return mSize;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Iterator<Map.Entry<K, V>> iterator = iterator(); iterator.hasNext(); ) {
            sb.append(iterator.next().toString());
            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 在Map中查找 an entry
     */
    protected Node<K, V> find(K key) {
        // Linear walk from the eldest node using each stored key's equals; it returns null when
        // the list ends without a match.
        Node<K, V> current = mStart;
        while (current != null) {
            if (current.mKey.equals(key)) {
                break;
            }
            current = current.mNext;
        }
        return current;
    }

    /**
     * @return the eldest added entry that wasn't removed yet. Is null if no entries were added or
     * all of them were removed.
     */
    public Map.Entry<K, V> eldest() {
        return mStart;
    }

    /**
     * 创建一个新的Entry并插入到map中
     *
     * @param key entry's key
     * @param v   entry's value
     * @return {@link Node} corresponding to the newly added value
     */
    protected Node<K, V> put(@NonNull K key, @NonNull V v) {
        // Appends without checking for an existing key, so callers that need unique keys go
        // through putIfAbsent. The first node becomes both mStart and mEnd.
        Node<K, V> newEntry = new Node<>(key, v);
        mSize++;
        if (mEnd == null) {
            mStart = newEntry;
            mEnd = mStart;
            return newEntry;
        }

        mEnd.mNext = newEntry;
        newEntry.mPrev = mEnd;
        mEnd = newEntry;
        return newEntry;
    }


    /**
     * 以键值对(key, value)存储，称为map的元素
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        final K mKey;
        @NonNull
        final V mValue;
        /**
         * mNext points toward newer entries and mPrev toward older ones; both are null at the list
         * ends and once remove has detached the node.
         */
        Node<K, V> mNext;
        Node<K, V> mPrev;

        Node(@NonNull K key, @NonNull V value) {
            mKey = key;
            mValue = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            //noinspection SimplifiableIfStatement
            if (!mKey.equals(node.mKey) || !mValue.equals(node.mValue)) {
                return false;
            }
            return true;
        }

        @NonNull
        @Override
        public K getKey() {
            return mKey;
        }

        @NonNull
        @Override
        public V getValue() {
            return mValue;
        }

        @Override
        public V setValue(V o) {
            // Values cannot be replaced in place. Re-adding after a remove puts the key at the
            // newest position.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return mKey + "=" + mValue;

        }
    }

    /**
     * mNext is the node the next call returns, and mEnd is the last node this iterator will
     * return, fixed at creation. Entries appended afterwards beyond mEnd are therefore not
     * visited.
     */
    private abstract static class SafeIterator<K, V> implements Iterator<Map.Entry<K, V>>, EntryRemovalListener<K, V> {
        Node<K, V> mEnd;
        Node<K, V> mNext;

        SafeIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            mEnd = expectedEnd;
            mNext = start;
        }

        @Override
        public void onEntryRemoved(@NonNull Node<K, V> entry) {
            // When the removed node is both the next and the last node, nothing remains to return.
            if (mEnd == entry && entry == mNext) {
                mNext = null;
                mEnd = null;
            }

            if (mEnd == entry) {
                // A removed end moves one step back toward the start. For example, ascending over
                // a, b, c with mNext at b, removing c makes b the end, so b is returned and
                // iteration then stops.
                mEnd = backward(mEnd);
            }

            if (mNext == entry) {
                // A removed next node is skipped by stepping ahead through its links, which are
                // still intact at this point.
                mNext = nextNode();
            }
        }

        private Node<K, V> nextNode() {
            // Reaching the fixed end, or having no end left after removals, finishes iteration.
            if (mNext == mEnd || mEnd == null) {
                return null;
            }
            return forward(mNext);
        }

        @Override
        public boolean hasNext() {
            return mNext != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            // next does not check hasNext; past the end it returns null rather than throwing.
            Node<K, V> result = mNext;
            mNext = nextNode();
            return result;
        }

        abstract Node<K, V> forward(Node<K, V> entry);

        abstract Node<K, V> backward(Node<K, V> entry);
    }

    static class AscendingIterator<K, V> extends SafeIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> forward(Node<K, V> entry) {
            return entry.mNext;
        }

        @Override
        Node<K, V> backward(Node<K, V> entry) {
            return entry.mPrev;
        }
    }

    /**
     * Follows live links from the last returned node instead of stopping at a fixed end, so
     * entries appended during iteration are returned too.
     */
    private class AdditionsIterator implements Iterator<Map.Entry<K, V>>, EntryRemovalListener<K, V> {
        private Node<K, V> mCurrent;
        /**
         * True until the first next call, and true again if the cursor's node and every node
         * before it have been removed. In that state, the current mStart is read at the time of
         * the next call.
         */
        private boolean mBeforeStart = true;

        @Override
        public void onEntryRemoved(@NonNull Node<K, V> entry) {
            if (entry == mCurrent) {
                // Stepping back to the predecessor keeps the cursor on a node still in the list.
                // For example, after b is returned from a, b, c, removing b moves the cursor to a,
                // and the next call returns c.
                mCurrent = mCurrent.mPrev;
                mBeforeStart = mCurrent == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (mBeforeStart) {
                return mStart != null;
            }
            return mCurrent != null && mCurrent.mNext != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (mBeforeStart) {
                mBeforeStart = false;
                mCurrent = mStart;
            } else {
                // A null cursor here means iteration already ran past the end, so null is returned
                // again.
                mCurrent = mCurrent != null ? mCurrent.mNext : null;
            }
            return mCurrent;
        }
    }

    private static class DescendingIterator<K, V> extends SafeIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        /**
         * Descending order walks toward the eldest, so forward follows mPrev and backward follows
         * mNext.
         */
        @Override
        Node<K, V> forward(Node<K, V> entry) {
            return entry.mPrev;
        }

        @Override
        Node<K, V> backward(Node<K, V> entry) {
            return entry.mNext;
        }
    }

    /**
     * Callback that remove uses to tell registered iterators about a node before it is unlinked.
     */
    interface EntryRemovalListener<K, V> {

        void onEntryRemoved(@NonNull Node<K, V> entry);
    }

}
