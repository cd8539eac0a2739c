/*
 * A size-bounded cache that evicts the least recently used entries. The LinkedHashMap is built in
 * access order, so get and put move a key to the end, and iteration starts at the entry used
 * longest ago. put adds each value's getSize to currentSize and subtracts any entry it replaces;
 * trimToSize then removes entries from the front until the total fits maxSize, calling
 * onItemEvicted for each one. Subclasses override getSize and onItemEvicted.
 */
package app.core.key;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {

    public final LinkedHashMap cache = new LinkedHashMap(100, 0.75f, true);

    public long currentSize;

    public long maxSize;

    public static final class Entry<Y> {

        public final Y value;

        public final int size;

        public Entry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }

    public LruCache(long j8) {
        this.maxSize = j8;
    }

    public final synchronized Y get(T key) {
        Entry entry = (Entry) this.cache.get(key);
        if (entry == null) {
            return null;
        }
        return (Y) entry.value;
    }

    public final synchronized Y put(T key, Y item) {
        int itemSize = getSize(item);
        long j8 = itemSize;
        // An item at least as large as the whole cache is never stored and is reported as evicted
        // at once. For example, with maxSize 10, an item of size 10 goes straight to
        // onItemEvicted.
        if (j8 >= this.maxSize) {
            onItemEvicted(key, item);
            return null;
        }
        if (item != null) {
            this.currentSize += j8;
        }
        LinkedHashMap linkedHashMap = this.cache;
        Entry entry = (Entry) linkedHashMap.put(key, item == null ? null : new Entry(item, itemSize));
        if (entry != null) {
            // The replaced entry's size comes off the total. Re-putting a key with size 3 over one
            // of size 5 gives a net change of -2.
            this.currentSize -= entry.size;
            // Replacing a value with an equal one is not reported as an eviction.
            if (!entry.value.equals(item)) {
                onItemEvicted(key, (Y) entry.value);
            }
        }
        trimToSize(this.maxSize);
        return entry != null ? (Y) entry.value : null;
    }

    // Evicts least recently used entries until the total size fits the given limit.
    public final synchronized void trimToSize(long j8) {
        while (this.currentSize > j8) {
            // A fresh iterator is taken on each pass, so it always starts at the current eldest
            // entry after the previous one was removed.
            Iterator it = this.cache.entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            Entry entry2 = (Entry) entry.getValue();
            this.currentSize -= entry2.size;
            Object key = entry.getKey();
            it.remove();
            onItemEvicted((T) key, (Y) entry2.value);
        }
    }

    public int getSize(Y item) {
        // By default each entry counts as 1, so maxSize then limits the number of entries.
        return 1;
    }

    public void onItemEvicted(T key, Y item) {
    }
}
