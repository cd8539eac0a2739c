/*
 * Keeps an ArrayMap's hash code between calls, so repeated hashing costs one pass over the entries
 * until the next change. Every overridden mutator zeroes cachedHashCode before it delegates, so a
 * later hashCode call recomputes the value.
 */
package app.core.key;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

// Caches its hash code and drops the cached value whenever the map changes.
public final class HashCachedMap<K, V> extends ArrayMap<K, V> {
    /**
     * Zero means "not computed". A map whose real hash is 0, such as an empty one, is therefore
     * rehashed on every call, which costs time but gives the same answer.
     */
    public int cachedHashCode;

    @Override
    public final void clear() {
        // The cache is zeroed before the superclass changes the map, so the following hashCode
        // call sees the new contents.
        this.cachedHashCode = 0;
        super.clear();
    }

    @Override
    public final int hashCode() {
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = super.hashCode();
        }
        return this.cachedHashCode;
    }

    @Override
    public final void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        this.cachedHashCode = 0;
        super.putAll(map);
    }

    @Override
    public final V removeAt(int index) {
        this.cachedHashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public final V setValueAt(int index, V v) {
        this.cachedHashCode = 0;
        return super.setValueAt(index, v);
    }

    @Override
    public final V put(K k, V v) {
        this.cachedHashCode = 0;
        return super.put(k, v);
    }
}
