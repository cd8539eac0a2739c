/*
 * Caches Glide load paths for each combination of classes, keyed by a multi-class key. It also
 * keeps one shared load path holding a single decode path with no decoders and a unit transcoder.
 * A single MultiClassKey slot sits in an AtomicReference, which allows atomic get and set without
 * a lock.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.core.key.MultiClassKey;

/**
 * Holds decode chains keyed by class combinations.
 */
public final class TranscoderCache {
  // Shared placeholder chain made of a single path with no decoders.
  @SuppressWarnings("rawtypes")
  public static final LoadPath<?, ?, ?> EMPTY_TRANSCODER =
      new LoadPath<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new UnitTranscoder<>(),
                  null)),
          null);

  /**
   * ArrayMap finds keys by binary search over their hash codes and then equals, so MultiClassKey's
   * hashCode and equals decide which lookups hit.
   */
  public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> transcoders = new ArrayMap<>();
  public final AtomicReference<MultiClassKey> pendingKey = new AtomicReference<>();
}
