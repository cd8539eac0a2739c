/*
 * Dialog button listener that closes the dialog, runs an optional dismiss callback and then
 * reports success to the host's action listener.
 */
package app.workflow;

import android.content.DialogInterface;

import com.melvizo.privomex.model.step.ActionButtonItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   public final Function0 onDismiss;
   public final ConfirmDialogHelper host;
   public final String tag;

   public DismissClickListener(Function0 onDismiss, ConfirmDialogHelper host, String tag) {
      this.onDismiss = onDismiss;
      this.host = host;
      this.tag = tag;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Function0 onDismiss = this.onDismiss;
      ConfirmDialogHelper host = this.host;
      String tag = this.tag;
      Intrinsics.checkNotNullParameter(host, "this$0");
      Intrinsics.checkNotNullParameter(tag, "$tag");
      // Order matters: the dialog is closed and onDismiss runs before the listener hears of
      // success; a null onDismiss is simply skipped.
      dialog.dismiss();
      if (onDismiss != null) {
         onDismiss.invoke();
      }

      // A fresh None action is reported, so no data is carried with this success.
      host.buttonActionListener.onPerformActionSuccess(new ActionButtonItem.OnSuccessClass.None(), tag);
   }
}
