/*
 * Stores entries in a doubly linked list in insertion order and keeps a weak registry of every
 * iterator it hands out. Lookups scan from head, and pushBack appends at tail. On remove, each
 * registered iterator is told about the entry before it is unlinked, so the iterator can move its
 * cursor or end off that entry while the entry's links are still intact. One iterator style walks
 * a fixed range between two entries in either direction. The other follows the live tail, so it
 * also sees entries appended after it was created.
 */
package collection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/** Linked map whose iterators stay valid when entries are removed during iteration. */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * head and tail are both null when the map is empty and are the same entry when there is one;
     * entries link to each other through prev and next.
     */
    public Entry<K, V> head;
    /**
     * Keys are weak, so an iterator the caller drops can be collected without being unregistered;
     * only the key set is ever read.
     */
    public WeakHashMap<SupportRemove<K, V>, Boolean> mIterators = new WeakHashMap<>();
    /**
     * pushBack adds one, and remove subtracts one only when the key was found.
     */
    public int mSize = 0;
    public Entry<K, V> tail;

    /**
     * remove uses this callback to tell a live iterator that an entry is about to be unlinked.
     */
    public interface SupportRemove<K, V> {
        void onEntryRemoved(Entry<K, V> entry);
    }

    /**
     * Walks head to tail; when its end entry is removed, end steps back to the previous entry, so
     * the range shrinks instead of running past it.
     */
    public static final class AscendingIterator<K, V> extends SafeIterator<K, V> {
        public AscendingIterator(Entry<K, V> entry, Entry<K, V> entry2) {
            super(entry, entry2);
        }

        @Override
        public Entry<K, V> getNextNode(Entry<K, V> entry) {
            return entry.next;
        }

        @Override
        public Entry<K, V> getRemovalReplacement(Entry<K, V> entry) {
            return entry.prev;
        }
    }

    /**
     * Starts before the head and reads current.next on each step, so it still reaches entries
     * pushed after it was created.
     */
    public final class IteratorWithAdditions implements Iterator, SupportRemove<K, V> {
        public Entry<K, V> current;
        public boolean beforeStart = true;

        @Override
        public void onEntryRemoved(Entry<K, V> entry) {
            Entry<K, V> entry2 = this.current;
            // If its current entry is removed, it steps back to the predecessor, so the next call
            // resumes at the removed entry's successor. Removing the head puts it back in the
            // before-start state, so next starts from the new head.
            if (entry == entry2) {
                Entry<K, V> entry3 = entry2.prev;
                this.current = entry3;
                this.beforeStart = entry3 == null;
            }
        }

        @Override
        public boolean hasNext() {
            // Before the first next it only asks whether the map is non-empty; after that it asks
            // whether the current entry has a successor.
            if (this.beforeStart) {
                return SafeIterableMap.this.head != null;
            }
            Entry<K, V> entry = this.current;
            if (entry == null || entry.next == null) {
                return false;
            }
            return true;
        }

        @Override
        public Object next() {
            Entry entry;
            // The first call yields head; later calls follow next and yield null if current is
            // null.
            if (this.beforeStart) {
                this.beforeStart = false;
                entry = SafeIterableMap.this.head;
            } else {
                Entry<K, V> entry2 = this.current;
                entry = entry2 != null ? entry2.next : null;
            }
            this.current = entry;
            return this.current;
        }
    }

    /**
     * An immutable key/value pair that is also a list node; equals and hashCode use only key and
     * value, never the links, and setValue always throws.
     */
    public static final class Entry<K, V> implements Map.Entry<K, V> {
        @NonNull
        public final K key;
        public Entry<K, V> next;
        public Entry<K, V> prev;
        @NonNull
        public final V value;

        public Entry(@NonNull K k, @NonNull V v) {
            this.key = k;
            this.value = v;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) obj;
            if (!this.key.equals(entry.key) || !this.value.equals(entry.value)) {
                return false;
            }
            return true;
        }

        @Override
        @NonNull
        public final K getKey() {
            return this.key;
        }

        @Override
        public final V getValue() {
            return this.value;
        }

        @Override
        public final int hashCode() {
            // XORs the value and key hashes, which is the hash rule java.util.Map.Entry specifies.
            return this.value.hashCode() ^ this.key.hashCode();
        }

        @Override
        public V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Walks tail to head: getNextNode follows prev, and a removed end is replaced by its next, so
     * the range still shrinks toward the cursor.
     */
    public static final class DescendingIterator<K, V> extends SafeIterator<K, V> {
        public DescendingIterator(Entry<K, V> entry, Entry<K, V> entry2) {
            super(entry, entry2);
        }

        @Override
        public Entry<K, V> getNextNode(Entry<K, V> entry) {
            return entry.prev;
        }

        @Override
        public Entry<K, V> getRemovalReplacement(Entry<K, V> entry) {
            return entry.next;
        }
    }

    /**
     * Iterates from cursor to end inclusive, with the direction supplied by the subclass; a null
     * end means the walk stops after the current cursor.
     */
    public static abstract class SafeIterator<K, V> implements Iterator, SupportRemove<K, V> {
        @Nullable
        public Entry<K, V> cursor;
        @Nullable
        public Entry<K, V> end;

        public SafeIterator(@Nullable Entry<K, V> entry, @Nullable Entry<K, V> entry2) {
            this.end = entry2;
            this.cursor = entry;
        }

        public abstract Entry<K, V> getNextNode(Entry<K, V> entry);

        public abstract Entry<K, V> getRemovalReplacement(Entry<K, V> entry);

        @Override
        public final boolean hasNext() {
            return this.cursor != null;
        }

        @Override
        public final Object next() {
            Entry<K, V> entry = this.cursor;
            Entry<K, V> entry2 = this.end;
            // Returns the cursor and advances it, unless the cursor has reached end or end is
            // null, which ends the walk. Example: the range A..C yields A, B, C, and then hasNext
            // is false.
            this.cursor = (entry == entry2 || entry2 == null) ? null : getNextNode(entry);
            return entry;
        }

        @Override
        public final void onEntryRemoved(Entry<K, V> entry) {
            Entry<K, V> entry2;
            Entry<K, V> entry3 = this.end;
            Entry<K, V> entry4 = null;
            // The only entry left, which is both cursor and end, was removed, so the walk is over.
            if (entry3 == entry && entry == this.cursor) {
                this.cursor = null;
                this.end = null;
            }
            Entry<K, V> entry5 = this.end;
            // Example, ascending over A,B,C with cursor B and end C: removing C moves end to B, so
            // the walk yields B and then stops.
            if (entry5 == entry) {
                this.end = getRemovalReplacement(entry5);
            }
            Entry<K, V> entry6 = this.cursor;
            // A removed cursor moves to its neighbour in walk order, unless it was also end or end
            // is null, in which case nothing is left. Example: with cursor B and end C, removing B
            // makes the cursor C.
            if (entry6 == entry) {
                Entry<K, V> entry7 = this.end;
                if (entry6 != entry7 && entry7 != null) {
                    entry4 = getNextNode(entry6);
                }
                this.cursor = entry4;
            }
        }
    }

    /**
     * Scans linearly from head, comparing stored keys with equals, and returns null when the key
     * is absent; putIfAbsent and remove both call it, so an override changes how both of them
     * locate entries.
     */
    public Entry<K, V> find(K k) {
        for (Entry<K, V> entry = this.head; entry != null; entry = entry.next) {
            if (entry.key.equals(k)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Registered like the other iterators, so a removal during iteration moves it off the removed
     * entry.
     */
    public final IteratorWithAdditions iteratorWithAdditions() {
        IteratorWithAdditions iteratorWithAdditions = new IteratorWithAdditions();
        this.mIterators.put(iteratorWithAdditions, Boolean.FALSE);
        return iteratorWithAdditions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        // Maps of different sizes can never be equal, so neither list needs to be walked.
        if (this.mSize != safeIterableMap.mSize) {
            return false;
        }
        // Compares entry by entry in iteration order, so the same pairs inserted in a different
        // order are not equal.
        Iterator it = iterator();
        Iterator it2 = safeIterableMap.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Entry entry = (Entry) it.next();
            Object next = it2.next();
            if (entry == null && next != null) {
                return false;
            }
            if (entry != null && !entry.equals(next)) {
                return false;
            }
        }
        if (it.hasNext() || it2.hasNext()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Summing the entry hashes makes the result independent of order, so maps that are equal
        // still get equal hashes. Each call registers a new iterator in mIterators.
        Iterator it = iterator();
        int i2 = 0;
        while (true) {
            // The cast holds because iterator() always returns an AscendingIterator.
            SafeIterator safeIterator = (SafeIterator) it;
            if (safeIterator.hasNext()) {
                i2 += ((Entry) safeIterator.next()).hashCode();
            } else {
                return i2;
            }
        }
    }

    @Override
    @NonNull
    public final Iterator<Map.Entry<K, V>> iterator() {
        // An empty map passes null for both ends, so hasNext is false at once; the iterator is
        // registered so later removals can adjust it.
        AscendingIterator ascendingIterator = new AscendingIterator(this.head, this.tail);
        this.mIterators.put(ascendingIterator, Boolean.FALSE);
        return ascendingIterator;
    }

    /**
     * Appends without checking for an existing key; putIfAbsent is the path that checks. It
     * returns the new node so FastSafeIterableMap can index it.
     */
    public final Entry<K, V> pushBack(@NonNull K k, @NonNull V v) {
        Entry<K, V> entry = new Entry<>(k, v);
        this.mSize++;
        Entry<K, V> entry2 = this.tail;
        // In an empty list the new entry becomes both head and tail.
        if (entry2 == null) {
            this.head = entry;
            this.tail = entry;
            return entry;
        }
        entry2.next = entry;
        entry.prev = entry2;
        this.tail = entry;
        return entry;
    }

    /**
     * Never replaces a value: returns the existing value when the key is present, or null after
     * appending a new entry.
     */
    public V putIfAbsent(@NonNull K k, @NonNull V v) {
        Entry<K, V> find = find(k);
        if (find != null) {
            return find.value;
        }
        pushBack(k, v);
        return null;
    }

    public V remove(@NonNull K k) {
        Entry<K, V> find = find(k);
        if (find == null) {
            return null;
        }
        this.mSize--;
        // Notifying iterators before unlinking lets them read the entry's prev and next while
        // those still point into the list.
        if (!this.mIterators.isEmpty()) {
            for (SupportRemove<K, V> onEntryRemoved : this.mIterators.keySet()) {
                onEntryRemoved.onEntryRemoved(find);
            }
        }
        // Bypasses the entry from both sides; a missing prev or next means the entry was head or
        // tail, so that pointer moves instead.
        Entry<K, V> entry = find.prev;
        if (entry != null) {
            entry.next = find.next;
        } else {
            this.head = find.next;
        }
        Entry<K, V> entry2 = find.next;
        if (entry2 != null) {
            entry2.prev = find.prev;
        } else {
            this.tail = entry;
        }
        // Clearing the removed node's links means a caller still holding it cannot reach the list
        // through it.
        find.next = null;
        find.prev = null;
        return find.value;
    }

    @Override
    public final String toString() {
        // Joins entries with a comma and space inside brackets; for example, keys a and b with
        // values 1 and 2 give [a=1, b=2].
        StringBuilder builder = new StringBuilder("[");
        Iterator it = iterator();
        while (it.hasNext()) {
            builder.append(((Entry) it.next()).toString());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
