package app.core.codec;

import app.core.engine.VideoCapturePart;

public interface EncoderProvider<T> extends Encoder<VideoCapturePart<T>> {

    /**
     * Picks the encoder to use from the given options.
     */
    ResourceEncoder getEncoder(Options options);

}
