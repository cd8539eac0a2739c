package app.core.codec;

import android.content.Context;

import app.core.engine.VideoCapturePart;

/**
 * As a Key, a transformation can write itself into a MessageDigest through update.
 */
public interface ResourceTransformation<T> extends Key {

    /**
     * Transforms the given {@link VideoCapturePart} to the requested size.
     *
     * @param resource  The {@link VideoCapturePart} to transform.
     * @param outWidth  The requested width.
     * @param outHeight The requested height.
     */
    VideoCapturePart<T> transform(Context context, VideoCapturePart<T> resource, int outWidth, int outHeight);

}
