/*
 * A form field for e-mail addresses. It is a TextInputLayout made by
 * DateTimeUtils.createTextInputLayout, whose inner field gets an e-mail input type and a
 * PlaceholderFocusListener, and its error text is read and written through TextFieldPartHelpers.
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
import app.util.DateTimeUtils;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.Alignment;

public final class EmailTextFieldPart extends LinearLayout implements TextFieldPart2 {
	public final TextInputLayout layout;

	public TextInputLayout getLayout() {
		return this.layout;
	}

	public String getError() {
		return TextFieldPartHelpers.readError(this);
	}

	public void setError(String error) {
		TextFieldPartHelpers.applyError(this, error);
	}

	public EmailTextFieldPart(Context context, ActionButtonFactory viewFactory, String placeholder) {
		super(context, null, 0);
		TextInputLayout textInputLayout = DateTimeUtils.createTextInputLayout(this, viewFactory, Alignment.START, context);
		// The layout must be stored before getField runs, because getField searches this layout
		// for the field.
		this.layout = textInputLayout;
		TextInputEditText field = this.getField();
		field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		field.setOnFocusChangeListener(new PlaceholderFocusListener(placeholder, field));
		this.addView(this.getLayout());
	}

	public final TextInputEditText getField() {
		// The field is looked up on every call rather than cached. If the layout lacks
		// R.id.textFieldPartField, the null check throws.
		View view = this.getLayout().findViewById(R.id.textFieldPartField);
		Intrinsics.checkNotNullExpressionValue(view, "layout.findViewById(R.id.textFieldPartField)");
		return (TextInputEditText) view;
	}
}
