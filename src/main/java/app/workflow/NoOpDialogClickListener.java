/*
 * Shared dialog button listener that does nothing, so a press simply dismisses the dialog as
 * AlertDialog buttons do by default.
 */
package app.workflow;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
   public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
