package app.core.codec;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * Converts an encoded source of type T into a resource of type Z. Both methods take Options, so
 * the decision and the decoding can depend on them.
 */
public interface ResourceDecoder<T, Z> {

    /**
     * Returns whether this decoder can decode data from the given source.
     *
     * @param source  The source of the encoded data.
     * @param options Additional options applied to the decoder.
     */
    boolean handles(T source, Options options) throws IOException;

    /**
     * Decodes the given source into a {@link Resource}.
     *
     * @param source  The encoded data to decode from.
     * @param width   The requested width.
     * @param height  The requested height.
     * @param options Additional options applied to the decoder.
     */
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

}
