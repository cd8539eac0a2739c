/*
 * Form field view: a LinearLayout holding one TextInputLayout built by
 * DateTimeUtils.createTextInputLayout with start alignment. The inner edit text is found by the
 * textFieldPartField id and asks the keyboard for capitals without suggestions. It shows the
 * placeholder only while focused and reports every text change to onChange. Error text is read and
 * written through TextFieldPartHelpers.
 */
package app.forms;

import android.content.Context;
import android.text.InputType;
import android.view.View;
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

public final class TextFieldPart extends LinearLayout implements TextFieldPart2 {
    public final Function1<String, Unit> onChange;
    public final TextInputLayout layout;

    public TextFieldPart(Context context, ActionButtonFactory actionButtonFactory, String placeholder, Function1 onChange) {
        super(context, null, 0);
        Alignment alignment = Alignment.START;
        this.onChange = onChange;
        // layout must be assigned before getField is called, since getField searches inside it.
        this.layout = DateTimeUtils.createTextInputLayout(this, actionButtonFactory, alignment, context);
        TextInputEditText textFieldPartField = getField();
        // Plain text class with the capital-characters and no-suggestions flags, so the keyboard
        // offers capitals and no word suggestions.
        textFieldPartField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // A null transformation method shows the characters exactly as entered, with no masking.
        textFieldPartField.setTransformationMethod(null);
        textFieldPartField.setOnFocusChangeListener(new PlaceholderFocusListener(placeholder, textFieldPartField));
        TextWatchers.addOnTextChanged(textFieldPartField, new TextChangedHandler(this));
        addView(getLayout());
    }

    public String getError() {
        return TextFieldPartHelpers.readError(this);
    }

    /**
     * The field is looked up on each call rather than cached. A layout without that id fails the
     * not-null check.
     */
    public final TextInputEditText getField() {
        View findViewById = getLayout().findViewById(R.id.textFieldPartField);
        Intrinsics.checkNotNullExpressionValue(findViewById, "layout.findViewById(R.id.textFieldPartField)");
        return (TextInputEditText) findViewById;
    }

    @Override
    public TextInputLayout getLayout() {
        return this.layout;
    }

    @Override
    public void setError(String str) {
        TextFieldPartHelpers.applyError(this, str);
    }
}
