package app.reflect;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

/** Makes reflective members accessible; the implementation is chosen by the Java version. */
public abstract class ReflectionAccessor {
  /**
   * Chosen once when the class loads; every caller then shares this single accessor.
   */
  public static final ReflectionAccessor instance =
      JavaVersion.getMajorJavaVersion() < 9 ? new LegacyReflectionAccessor() : new ModernReflectionAccessor();

  public abstract void makeAccessible(AccessibleObject ao);
}
