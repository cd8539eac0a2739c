/*
 * Keeps encoder providers, each tied to a class, and returns the first provider whose class equals
 * or is a supertype of the requested one.
 */
package app.registry;

import java.util.ArrayList;

import app.core.codec.EncoderProvider;

public final class ResourceEncoderRegistry {

  public final ArrayList<Entry<?>> entries = new ArrayList<>();

  public static final class Entry<T> {

    public final Class<T> type;
    public final EncoderProvider<T> encoder;

    public Entry(Class<T> cls, EncoderProvider<T> resourceEncoder) {
      this.type = cls;
      this.encoder = resourceEncoder;
    }
  }

  /**
   * List order decides the match. If an Object entry comes before a Bitmap entry, a Bitmap request
   * gets the Object encoder. With no match, or with an empty list, this returns null.
   */
  @SuppressWarnings("unchecked")
  public final synchronized <Z> EncoderProvider<Z> findEncoder(Class<Z> cls) {
    EncoderProvider<Z> encoderProvider;
    int size = this.entries.size();
    for (int i = 0; i < size; i++) {
      Entry<?> entry = this.entries.get(i);
      if (entry.type.isAssignableFrom(cls)) {
        encoderProvider = (EncoderProvider<Z>)
            entry.encoder;
        return encoderProvider;
      }
    }
    return null;
  }
}
