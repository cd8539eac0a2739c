/*
 * A key made of up to three classes with value equality: first and second are compared with
 * equals, and third may be null. set refills an existing instance, which also changes its hash. An
 * instance must therefore not be changed while it is held in a hash-based map.
 */
package app.core.key;

import com.bumptech.glide.util.Util;

public final class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    /**
     * Leaves all three fields null; set must be called before equals or hashCode.
     */
    public MultiClassKey() {
    }

    public final void set(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        this.first = cls;
        this.second = cls2;
        this.third = cls3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MultiClassKey.class != obj.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        // first and second are dereferenced directly, so an instance with either of them null
        // throws here; only third may be null.
        return this.first.equals(multiClassKey.first) && this.second.equals(multiClassKey.second)
                && Util.bothNullOrEqual(this.third, multiClassKey.third);
    }

    public final int hashCode() {
        // Computes (first*31 + second)*31 + third, where a null third adds 0.
        int hash = (this.second.hashCode() + (this.first.hashCode() * 31)) * 31;
        Class<?> cls = this.third;
        return hash + (cls != null ? cls.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("MultiClassKey{first=");
        builder.append(this.first);
        builder.append(", second=");
        builder.append(this.second);
        builder.append('}');
        return builder.toString();
    }

    public MultiClassKey(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        set(cls, cls2, cls3);
    }
}
