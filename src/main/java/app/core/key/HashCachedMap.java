package app.core.key;

// Caches its hash code and drops the cached value whenever the map changes.
public final class HashCachedMap<K, V> extends l0.a_2<K, V> {
    public int cachedHashCode;

    @Override
    public final void clear() {
        this.cachedHashCode = 0;
        super.clear();
    }

    @Override
    public final int hashCode() {
        // Zero doubles as "not computed", so a map whose real hash is zero recomputes it on every
        // call; every mutator below resets it before changing the contents.
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = super.hashCode();
        }
        return this.cachedHashCode;
    }

    @Override
    public final void i(l0.g_2<? extends K, ? extends V> map) {
        this.cachedHashCode = 0;
        super.i(map);
    }

    @Override
    public final V j(int index) {
        this.cachedHashCode = 0;
        return super.j(index);
    }

    @Override
    public final V k(int index, V v) {
        this.cachedHashCode = 0;
        return super.k(index, v);
    }

    @Override
    public final V put(K k, V v) {
        this.cachedHashCode = 0;
        return super.put(k, v);
    }
}
