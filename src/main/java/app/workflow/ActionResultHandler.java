/*
 * Receives the kotlin.Result of a workflow action and reports it to a WorkflowActionListener under
 * a fixed tag. A successful list goes to onPerformActionSuccess, a failure's exception goes to
 * onPerformActionError, and the call always returns Unit.
 */
package app.workflow;

import com.melvizo.privomex.model.step.ActionButtonItem;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class ActionResultHandler extends Lambda implements Function1 {
   public final WorkflowActionListener actionListener;
   public final ActionButtonItem.OnSuccessClass onSuccess;
   public final String tag;

   @Override
   public final Object invoke(Object result) {
      Object value;
      try {
         // Java has no name for kotlin.Result's public unbox-impl, so it is called reflectively.
         value = Result.class.getMethod("unbox-impl").invoke(result);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
      WorkflowActionListener listener = this.actionListener;
      ActionButtonItem.OnSuccessClass success = this.onSuccess;
      String tag = this.tag;
      // After unboxing, a failed result is a Result.Failure wrapper and anything else is the
      // success value, which is taken to be a List.
      if (!(value instanceof Result.Failure)) {
         List list = (List) value;
         // A None success action is copied with the returned list so the listener receives the
         // data; any other success action is passed on unchanged.
         listener.onPerformActionSuccess(success instanceof ActionButtonItem.OnSuccessClass.None
                 ? ((ActionButtonItem.OnSuccessClass.None) success).copy(list) : success, tag);
      }

      WorkflowActionListener errorListener = this.actionListener;
      String errorTag = this.tag;
      Throwable error = value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
      if (error != null) {
         errorListener.onPerformActionError(error, errorTag);
      }

      return Unit.INSTANCE;
   }

   public ActionResultHandler(WorkflowActionListener actionListener, ActionButtonItem.OnSuccessClass onSuccess, String tag) {
      // Arity 1 tells Kotlin's Lambda base class that this is a one-argument function.
      super(1);
      this.actionListener = actionListener;
      this.onSuccess = onSuccess;
      this.tag = tag;
   }
}
