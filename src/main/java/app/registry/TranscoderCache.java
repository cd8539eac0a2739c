package app.registry;

import com.bumptech.glide.e_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.collection.ArrayBackedMap;
import app.core.key.MultiClassKey;

import app.core.decode.DecodeChain;
import app.core.decode.DecodePath;

/**
 * Holds decode chains keyed by class combinations.
 */
public final class TranscoderCache {
  // Shared placeholder chain made of a single path with no decoders.
  @SuppressWarnings("rawtypes")
  public static final DecodeChain<?, ?, ?> EMPTY_TRANSCODER =
      new DecodeChain<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new e_2(),
                  null)),
          null);

  /**
   * Decode chains are stored per combination of classes, so one map serves every input, resource
   * and transcode type triple.
   */
  public final ArrayBackedMap<MultiClassKey, DecodeChain<?, ?, ?>> transcoders = new ArrayBackedMap<>();
  /**
   * A single key slot that can be read or replaced atomically without holding this object's lock.
   */
  public final AtomicReference<MultiClassKey> pendingKey = new AtomicReference<>();
}
