package app.ui.action2;

import android.content.DialogInterface;

import functions.Action;

import runtime.Checks;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final Action action;

    public ActionClickListener(Action action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Checks.checkNotNullParameter(this.action, "$action");
        this.action.invoke();
    }
}
