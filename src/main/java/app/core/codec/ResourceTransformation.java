package app.core.codec;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * As a Key, a transformation can write itself into a MessageDigest through update.
 */
public interface ResourceTransformation<T> extends Key {

    /**
     * Transforms the given {@link Resource} to the requested size.
     *
     * @param resource  The {@link Resource} to transform.
     * @param outWidth  The requested width.
     * @param outHeight The requested height.
     */
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);

}
