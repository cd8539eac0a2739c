package app.workflow;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.io.File;

/**
 * Adapts a Result of File to a nullable File callback. Success passes the file and failure passes
 * null.
 */
public final class FileResultCallback extends Lambda implements Function1 {
   public final Function1<File, Unit> callback;

   public FileResultCallback(Function1<? super File, Unit> callback) {
      super(1);
      this.callback = (Function1<File, Unit>) callback;
   }

   @Override
   public final Object invoke(Object result) {
      Object value = ((Result) result).value;
      Function1<File, Unit> target;
      if (!(value instanceof Result.Failure)) {
         target = this.callback;
         target.invoke((File) value);
      }

      // A failed result is reported as a missing file.
      target = this.callback;
      // On success exceptionOrNull is null, so exactly one of the two calls reaches the callback.
      Throwable error = Result.exceptionOrNull(value);
      if (error != null) {
         target.invoke(null);
      }

      return Unit.INSTANCE;
   }
}
