/*
 * A singleton one-argument function that takes a Boolean, does nothing and returns Unit.
 */
package app.workflow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IgnoreBooleanFunction extends Lambda implements Function1 {
   public static final IgnoreBooleanFunction INSTANCE = new IgnoreBooleanFunction();

   @Override
   public final Object invoke(Object value) {
      // The boxed argument is unboxed, so a null or non-Boolean argument throws before the empty
      // body runs.
      this.invoke(((Boolean)value).booleanValue());
      return Unit.INSTANCE;
   }

   // The flag is deliberately ignored.
   public final void invoke(boolean it) {
   }

   public IgnoreBooleanFunction() {
      super(1);
   }
}
