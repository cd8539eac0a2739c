package app.forms;

import cb.g_2;
import nb.l_2;
import ob.i_2;
import ob.j_2;

/**
 * Shared instance. invoke casts its argument to String and always returns g_2.a, so an argument
 * that is not a String fails the cast.
 */
public final class NoopStringAction extends j_2 implements l_2 {
  public static final NoopStringAction INSTANCE = new NoopStringAction();

  @Override
  public final Object invoke(Object o) {
    i_2.f((String) o, "it");
    return g_2.a;
  }

  public NoopStringAction() {
    super(1);
  }
}
