package app.forms;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shared instance. invoke casts its argument to String and always returns Unit.INSTANCE, so an argument
 * that is not a String fails the cast.
 */
public final class NoopStringAction extends Lambda implements Function1 {
  public static final NoopStringAction INSTANCE = new NoopStringAction();

  @Override
  public final Object invoke(Object o) {
    Intrinsics.checkNotNullParameter((String) o, "it");
    return Unit.INSTANCE;
  }

  public NoopStringAction() {
    super(1);
  }
}
