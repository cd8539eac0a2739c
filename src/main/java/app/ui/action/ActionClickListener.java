/*
 * Adapts a Kotlin no-argument function to a dialog listener, so that a click on any button of any
 * dialog runs the stored action.
 */
package app.ui.action;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final Function0 action;

    public ActionClickListener(Function0 action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(this.action, "$action");
        this.action.invoke();
    }
}
