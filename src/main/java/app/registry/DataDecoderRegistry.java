/*
 * Groups decoder entries under string keys and reports which output classes can be decoded from a
 * given input class. entriesFor creates a key's list on first use and returns that same live list,
 * so callers add entries by changing it. getDataClasses reads the keys in the order they were
 * first registered.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.core.codec.ResourceDecoder;

public final class DataDecoderRegistry {

  public final ArrayList<String> keys = new ArrayList<>();
  public final HashMap<String, List<Entry<?, ?>>> entriesByKey = new HashMap<>();

  /**
   * Each call with the same key returns the same list. Calling with "a" and then "b" leaves keys
   * as [a, b], each mapped to an empty list.
   */
  public final synchronized List<Entry<?, ?>> entriesFor(String str) {
    List<Entry<?, ?>> entries;
    if (!this.keys.contains(str)) {
      this.keys.add(str);
    }
    entries = this.entriesByKey.get(str);
    if (entries == null) {
      entries = new ArrayList<>();
      this.entriesByKey.put(str, entries);
    }
    return entries;
  }

  /**
   * An entry's output is kept when its input class accepts cls and its output is a subtype of
   * cls2, and that cls2 check is what makes the unchecked cast hold. Duplicates are dropped, so
   * the result keeps key order and then entry order.
   */
  @SuppressWarnings("unchecked")
  public final synchronized <T, R> List<Class<R>> getDataClasses(
      Class<T> cls,
      Class<R> cls2) {
    ArrayList<Class<R>> arrayList;
    arrayList = new ArrayList<>();
    Iterator<String> it = this.keys.iterator();
    while (it.hasNext()) {
      List<Entry<?, ?>> list = this.entriesByKey.get(it.next());
      if (list != null) {
        for (Entry<?, ?> entry : list) {
          if (entry.inputClass.isAssignableFrom(cls)
              && cls2.isAssignableFrom(entry.outputClass)
              && !arrayList.contains(entry.outputClass)) {
            arrayList.add((Class<R>) entry.outputClass);
          }
        }
      }
    }
    return arrayList;
  }

  public static final class Entry<T, R> {

    public final Class<T> inputClass;
    public final Class<R> outputClass;

    public Entry(Class<T> cls, Class<R> cls2, ResourceDecoder<T, R> resourceDecoder) {
      this.inputClass = cls;
      this.outputClass = cls2;
      this.decoder = resourceDecoder;
    }

    public final ResourceDecoder<T, R> decoder;
  }
}
