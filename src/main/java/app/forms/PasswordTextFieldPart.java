package app.forms;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;

import com.melvizo.privomex.plugin.forms.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import watchers.TextWatchers;
import app.ui.action.ActionButtonFactory;
import app.util.DateTimeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.Alignment;

public final class PasswordTextFieldPart extends LinearLayout implements TextFieldPart2 {

    public final TextInputLayout layout;
    /**
     * May be null. TextChangeLambda reads it at each change and skips the call when it is null.
     */
    public final Function1<String, Unit> onTextChange;

    public PasswordTextFieldPart(Context context,
                                 ActionButtonFactory viewFactory,
                                  boolean obfuscated,
                                 String placeholder,
                                 Function1 onTextChange) {
        super(context, null, 0);
        // Stored before the text watcher is attached, so the lambda can see it from the first
        // change.
        this.onTextChange = onTextChange;
        TextInputLayout textInputLayout = DateTimeUtils.createTextInputLayout(this, viewFactory, Alignment.START, context);
        // The password visibility toggle is shown only for masked fields.
        if (obfuscated) {
            textInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        }

        this.layout = textInputLayout;
        // getField reads the stored layout, so it can only run after the assignment above.
        TextInputEditText field = this.getField();
        // The transformation method masks characters, while null shows them as typed.
        field.setInputType(obfuscated ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
        field.setTransformationMethod(obfuscated ? PasswordTransformationMethod.getInstance() : null);
        field.setOnFocusChangeListener(new PlaceholderFocusListener(placeholder, field));
        TextWatchers.doOnTextChanged(field, new TextChangeLambda(this));
        this.addView(this.getLayout());
    }

    public String getError() {
        return TextFieldPartHelpers.readError(this);
    }

    public void setError(String error) {
        TextFieldPartHelpers.applyError(this, error);
    }

    public com.google.android.material.textfield.TextInputLayout getLayout() {
        return this.layout;
    }

    public final TextInputEditText getField() {
        View view = this.getLayout().findViewById(R.id.textFieldPartField);
        Intrinsics.checkNotNullExpressionValue(view, "layout.findViewById(R.id.textFieldPartField)");
        return (TextInputEditText) view;
    }

    public final boolean isEmpty() {
        Editable editable = this.getField().getText();
        boolean empty = true;
        // A null Editable or empty text counts as empty. Whitespace such as " " does not, because
        // no trimming is done.
        if (editable != null) {
            String text = editable.toString();
            if (text != null) {
                if (text.length() != 0) {
                    empty = false;
                }

                return empty;
            }
        }

        return true;
    }

    /**
     * Factory that takes its parameters in a different order from the constructor. viewFactory is
     * null-checked here rather than in the constructor, and helper text is switched on before its
     * text is set.
     */
    public static final PasswordTextFieldPart create(Context context,
                                                     ActionButtonFactory viewFactory,
                                                     String hint,
                                                     String helperText,
                                                     String placeholder,
                    boolean obfuscated,
                    Function1 onTextChange) {
        Intrinsics.checkNotNullParameter(viewFactory, "viewFactory");
        PasswordTextFieldPart it = new PasswordTextFieldPart(context, viewFactory, obfuscated, placeholder, onTextChange);
		it.getLayout().setHint(hint);
		it.getLayout().setHelperTextEnabled(true);
		it.getLayout().setHelperText(helperText);
		return it;
	}
}
