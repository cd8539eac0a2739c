/*
 * A numeric form field that accepts signed decimals. When a CurrencyFormatter is given, both its
 * placeholder and what the user types are formatted as currency. The TextInputLayout comes from
 * DateTimeUtils.createTextInputLayout, and errors go through TextFieldPartHelpers.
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

public final class FormattedTextFieldPart extends LinearLayout implements TextFieldPart2 {
	public final TextInputLayout layout;

	public FormattedTextFieldPart(Context context, ActionButtonFactory viewFactory, String placeholder, CurrencyFormatter currencyFormatter) {
		super(context, null, 0);
		TextInputLayout textInputLayout = DateTimeUtils.createTextInputLayout(this, viewFactory, Alignment.START, context);
		// This must be stored before getField runs, because getField searches this layout for the
		// field.
		this.layout = textInputLayout;
		String actualPlaceholder = placeholder;
		// The raw placeholder stays when there is no formatter or the formatter cannot parse it. A
		// placeholder equal to the currency symbol becomes empty, because the formatter blanks a
		// lone symbol.
		if (currencyFormatter != null) {
			String formatted = currencyFormatter.formatCurrency(placeholder);
			if (formatted != null) {
				actualPlaceholder = formatted;
			}
		}

		TextInputEditText field = this.getField();
		field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		// Live formatting applies only when a formatter is supplied. Without one, the field takes
		// plain numeric input. The watcher adds itself to the field.
		if (currencyFormatter != null) {
			new FormattingTextWatcher(this.getField(), currencyFormatter);
		}

		// The focus listener gets the formatted placeholder, not the raw one.
		PlaceholderFocusListener focusListener = new PlaceholderFocusListener(actualPlaceholder, field);
		field.setOnFocusChangeListener(focusListener);

		this.addView(this.getLayout());
	}

	public TextInputLayout getLayout() {
		return this.layout;
	}

	public String getError() {
		return TextFieldPartHelpers.readError(this);
	}

	public void setError(String error) {
		TextFieldPartHelpers.applyError(this, error);
	}

	public final TextInputEditText getField() {
		// Looked up on each call; a layout without R.id.textFieldPartField makes the null check
		// throw.
		View view = this.getLayout().findViewById(R.id.textFieldPartField);
		Intrinsics.checkNotNullExpressionValue(view, "layout.findViewById(R.id.textFieldPartField)");
		return (TextInputEditText)view;
	}
}
