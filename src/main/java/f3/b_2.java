/*
 * Glide transformation that returns the resource unchanged whatever the target width and height.
 * It also writes nothing into the disk cache key. b is a shared instance of it.
 */
package f3;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

public final class b_2<T> implements Transformation<T> {
    public static final b_2 b = new b_2<>();

    @Override
    public final Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
