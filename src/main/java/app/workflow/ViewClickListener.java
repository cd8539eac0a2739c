package app.workflow;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.forms.TimePartView;
import com.melvizo.plugin.forms.LocationStep;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared click listener; {@code kind} selects which view's click is handled.
 */
public final class ViewClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 fullscreen toggle, 1 time field commit, 2 location button.
     * Any other value was Material's own password toggle, which TextInputLayout wires itself, so it
     * does nothing here.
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
        }
    }
}
