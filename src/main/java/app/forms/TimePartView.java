/*
 * Time entry field: a LinearLayout wrapping one TextInputLayout whose inner numeric edit text
 * cannot take focus. That edit text has an ExpiryDateInputFormatter watcher attached and reports
 * every text change through the replaceable onTimeChanged callback. A chosen time can be kept in
 * selected as an hour and minute pair. Error text goes through TextFieldPartHelpers, and
 * clearFocus drops focus from the view, the layout and the field.
 */
package app.forms;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvizo.privomex.plugin.forms.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.action.ActionButtonFactory;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import ui.workflowstep.Alignment;

import app.util.DateTimeUtils;

import watchers.TextWatchers;

public final class TimePartView extends LinearLayout implements TextFieldPart2 {
    public static final int DEFAULT_FLAGS;
    /**
     * Starts as the shared no-op handler, so text changes before setOnTimeChanged runs are ignored
     * instead of reaching a null callback.
     */
    public Function1<? super String, Unit> onTimeChanged = NoOpStringHandler.INSTANCE;
    /**
     * Null until setSelected is called; this class sets it nowhere else.
     */
    public Selected selected;
    public final TextInputLayout layout;

    /**
     * Mutable hour and minute pair whose equality and hash use both fields. No range is enforced,
     * so a value such as hour 25 is kept as given.
     */
    public static final class Selected {
        public int hour;
        public int minute;

        public Selected(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Selected)) {
                return false;
            }
            Selected selected = (Selected) obj;
            if (this.hour != selected.hour) {
                return false;
            }
            if (this.minute != selected.minute) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // For example, hour 9 and minute 30 give 9 * 31 + 30 = 309.
            return Integer.hashCode(this.minute) + (Integer.hashCode(this.hour) * 31);
        }

        @Override
        public final String toString() {
            return "Selected(hour=" + this.hour + ", minute=" + this.minute + ")";
        }
    }

    static {
        DEFAULT_FLAGS = 0;
    }

    public TimePartView(Context context, ActionButtonFactory actionButtonFactory) {
        super(context, null, 0);
        Alignment alignment = Alignment.START;
        this.layout = DateTimeUtils.createTextInputLayout(this, actionButtonFactory, alignment, context);
        TextInputEditText textFieldPartField = getField();
        ExpiryDateInputFormatter formatter = new ExpiryDateInputFormatter(textFieldPartField);
        // The formatter's watcher is registered on its input, which is this field, before the
        // time-change watcher below is added.
        formatter.input.addTextChangedListener(formatter.watcher);
        textFieldPartField.setInputType(InputType.TYPE_CLASS_NUMBER);
        // With both focusable flags off, the field cannot take focus, whether by touch or
        // otherwise.
        textFieldPartField.setFocusable(false);
        textFieldPartField.setFocusableInTouchMode(false);
        TextWatchers.addOnTextChanged(textFieldPartField, new TimeChangedHandler(this));
        addView(getLayout());
    }

    @Override
    public void clearFocus() {
        // Focus is cleared at every level, including the layout's edit text when there is one and
        // the field found by id.
        super.clearFocus();
        getLayout().clearFocus();
        EditText editText = getLayout().getEditText();
        if (editText != null) {
            editText.clearFocus();
        }
        getField().clearFocus();
    }

    public String getError() {
        return TextFieldPartHelpers.readError(this);
    }

    public final TextInputEditText getField() {
        View findViewById = getLayout().findViewById(R.id.textFieldPartField);
        Intrinsics.checkNotNullExpressionValue(findViewById, "layout.findViewById(R.id.textFieldPartField)");
        return (TextInputEditText) findViewById;
    }

    @Override
    public TextInputLayout getLayout() {
        return this.layout;
    }

    public final Function1<String, Unit> getOnTimeChanged() {
        // Returns the stored function viewed as one taking String.
        return (Function1<String, Unit>) this.onTimeChanged;
    }

    public final Selected getSelected() {
        return this.selected;
    }

    @Override
    public void setError(String str) {
        TextFieldPartHelpers.applyError(this, str);
    }

    public final void setOnTimeChanged(Function1<? super String, Unit> function1) {
        // Null is rejected, so this setter cannot install a null callback.
        Intrinsics.checkNotNullParameter(function1, "<set-?>");
        this.onTimeChanged = function1;
    }

    public final void setSelected(Selected selected) {
        this.selected = selected;
    }
}
