/*
 * Reacts to a dialog being cancelled by clearing focus on its TimePartView and reporting the
 * field's current text through the view's onTimeChanged callback. The reported value is null when
 * there is no edit text or no text. The callback is read at cancel time, so whichever function was
 * installed last is the one called.
 */
package app.forms;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final TimePartView view;

    public CancelListener(TimePartView owner) {
        this.view = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        TimePartView owner = this.view;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.clearFocus();
        Function1 onTimeChanged = owner.onTimeChanged;
        EditText editText = owner.getLayout().getEditText();
        Editable text;
        String obj;
        if (editText != null && (text = editText.getText()) != null) {
            obj = text.toString();
        } else {
            obj = null;
        }
        onTimeChanged.invoke(obj);
    }
}
