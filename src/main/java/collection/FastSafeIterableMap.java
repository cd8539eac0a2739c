/*
 * Keeps a HashMap from key to linked entry next to the inherited list, so lookups go through the
 * hash map instead of a list scan. Inserts and removals update both structures, which keeps them
 * holding the same keys.
 */
package collection;

import java.util.HashMap;

/** Variant that keeps a hash index of its entries for constant-time lookup. */
public final class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    public HashMap<K, Entry<K, V>> mHashMap = new HashMap<>();

    public final boolean contains(K k) {
        return this.mHashMap.containsKey(k);
    }

    @Override
    public final V putIfAbsent(K k, V v) {
        Entry<K, V> find = find(k);
        if (find != null) {
            return find.value;
        }
        this.mHashMap.put(k, pushBack(k, v));
        return null;
    }

    @Override
    public final Entry<K, V> find(K k) {
        return this.mHashMap.get(k);
    }

    @Override
    public final V remove(K k) {
        // The list is unlinked while the index still holds k, because the base remove finds the
        // entry through the overridden find.
        V remove = super.remove(k);
        this.mHashMap.remove(k);
        return remove;
    }
}
