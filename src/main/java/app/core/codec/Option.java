/*
 * Describes a named option with a default value and an updater that feeds the key bytes and a
 * value into a MessageDigest. Equality and hashing use only the key, so options with the same key
 * but different defaults or updaters count as equal.
 */
package app.core.codec;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Shared updater that adds nothing to the digest; of() can cast it to any type because it
     * never reads the value.
     */
    public static final Updater<Object> emptyUpdater =
            new Updater<Object>() {
                @Override
                public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
                  // Do nothing.
                }
            };

    public final String key;
    public final T value;
    public final Updater<T> updater;
    /**
     * Encoded key, filled lazily by Options.updateDiskCacheKey; volatile so bytes written by one
     * thread are seen by others.
     */
    public volatile byte[] keyBytes;

    public Option(String key, T value, Updater<T> updater) {
        // TextUtils.isEmpty is true for both null and "", so both are rejected.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> of(String key, T value) {
        return new Option<>(key, value, (Updater<T>) emptyUpdater);
    }

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
