/*
 * Holds option values keyed by Option and serves as a Glide Key. updateDiskCacheKey passes each
 * entry to its Option's updater, so values reach the disk cache key. get falls back to the
 * Option's default when nothing is stored. Equality and hash come from the map.
 */
package app.core.codec;

import androidx.collection.SimpleArrayMap;

import app.core.key.HashCachedMap;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class Options implements Key  {

    public final HashCachedMap values = new HashCachedMap<Option<?>, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option option = (Option) values.keyAt(i);
            Object value = values.valueAt(i);
            Option.Updater updater = option.updater;
            // Bytes are encoded with Key.CHARSET once and cached on the Option; two threads may
            // both encode them, which only repeats identical work.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.CHARSET);
            }
            updater.update(option.keyBytes, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Option<T> option) {
        // containsKey separates a stored null, returned as null, from an absent entry, which
        // yields option.value.
        return values.containsKey(option) ? (T) values.getOrDefault(option, null) : option.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }

    public void putAll(Options other) {
        values.putAll((SimpleArrayMap) other.values);
    }
}
