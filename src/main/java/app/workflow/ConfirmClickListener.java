/*
 * Dialog button listener that runs one stored callback, either on any button or only on the
 * negative one, depending on the type it was built with.
 */
package app.workflow;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
   public final int actionType;
   public final Function0 callback;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Type 0 always runs the success callback; any other type runs it only for the negative button
      switch (this.actionType) {
         case 0: {
            Function0 success = this.callback;
            // The null check runs on click, not at construction, so a null callback fails only
            // when a button is pressed.
            Intrinsics.checkNotNullParameter(success, "$success");
            success.invoke();
            return;
         }
         default: {
            Function0 cancelAction = this.callback;
            Intrinsics.checkNotNullParameter(cancelAction, "$cancelAction");
            if (which == -2) {
               cancelAction.invoke();
            }
            return;
         }
      }
   }

   public ConfirmClickListener(Function0 callback, int actionType) {
      this.actionType = actionType;
      this.callback = callback;
   }
}
