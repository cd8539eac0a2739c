/*
 * Adapts a callback that takes a File or null to a function that receives a boxed kotlin.Result.
 * On success the file is passed, and on failure null is passed.
 */
package app.workflow;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.io.File;

public final class FileResultCallback extends Lambda implements Function1 {
   public final Function1<File, Unit> callback;

   public FileResultCallback(Function1<? super File, Unit> callback) {
      super(1);
      this.callback = (Function1<File, Unit>) callback;
   }

   @Override
   public final Object invoke(Object result) {
      Object value;
      try {
         // Java has no name for kotlin.Result's public unbox-impl, so it is called reflectively.
         value = Result.class.getMethod("unbox-impl").invoke(result);
      } catch (ReflectiveOperationException e) {
         // If the unbox-impl method is missing or fails, the reflection error surfaces as an
         // IllegalStateException.
         throw new IllegalStateException(e);
      }
      Function1<File, Unit> target;
      // On success the unboxed value is cast to File, so a successful value of another type throws
      // ClassCastException.
      if (!(value instanceof Result.Failure)) {
         target = this.callback;
         target.invoke((File) value);
      }

      // A failed result is reported as a missing file.
      target = this.callback;
      // For a success value the error stays null, so the callback runs exactly once in either
      // case.
      Throwable error = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
      if (error != null) {
         target.invoke(null);
      }

      return Unit.INSTANCE;
   }
}
