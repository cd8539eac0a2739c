package app.workflow;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.forms.TimePartView;
import com.melvizo.plugin.forms.LocationStep;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared click listener; {@code kind} selects which view's click is handled.
 */
public final class ViewClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 fullscreen toggle, 1 time field commit, 2 location button.
     * Any other value toggles password visibility.
     */
    public final int kind;
    public final Object target;

    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Stays null when the layout has no EditText or no text, and the callback then receives
        // null.
        String str = null;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                FullscreenController fullscreenController = (FullscreenController) obj;
                Intrinsics.checkNotNullParameter(fullscreenController, "this$0");
                fullscreenController.onFullscreenToggle.invoke();
                return;
            case 1:
                TimePartView timePartView = (TimePartView) obj;
                int defaultFlags = TimePartView.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(timePartView, "this$0");
                // Clears focus, then reports the field's current text.
                timePartView.clearFocus();
                Function1 function1 = timePartView.onTimeChanged;
                EditText editText = timePartView.getLayout().getEditText();
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        str = text.toString();
                    }
                }
                function1.invoke(str);
                return;
            case 2:
                LocationStep.onLocationButtonClick((LocationStep) obj, view);
                return;
            default:
                PasswordToggleEndIconDelegate delegate = (PasswordToggleEndIconDelegate) obj;
                TextView editTextView = delegate.editText;
                if (editTextView != null) {
                    // The cursor is saved before the transformation method changes and restored
                    // afterwards. It is skipped when negative, since -1 means no selection.
                    int selectionEnd = editTextView.getSelectionEnd();
                    // Shows plain text while masking is active; otherwise reapplies masking.
                    if (delegate.editText != null && delegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        delegate.editText.setTransformationMethod(null);
                    } else {
                        delegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd);
                    }
                    // Refreshes the icon so it matches the new masked state.
                    delegate.refreshIconState();
                }
                return;
        }
    }
}
