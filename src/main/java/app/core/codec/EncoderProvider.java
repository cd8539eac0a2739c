/*
 * Extends Glide's resource encoder with a method that picks an encode strategy from the given
 * options.
 */
package app.core.codec;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

public interface EncoderProvider<T> extends Encoder<Resource<T>> {

    EncodeStrategy getEncoder(Options options);

}
