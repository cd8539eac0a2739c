/*
 * A form part that shows fixed text inside a disabled, non-focusable LinearLayout. The text view
 * comes from CommonUtilsKt.createErrorTextView, made with this part, viewFactory and start
 * alignment, and is given its own margins, a 12sp size and a medium sans-serif face.
 */
package app.forms;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvizo.privomex.plugin.forms.R;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.action.ActionButtonFactory;
import app.util.CommonUtilsKt;
import com.melvizo.privomex.ui.base.HintTextView;
import ui.workflowstep.Alignment;

public final class ReadOnlyTextPart extends LinearLayout implements TextFieldPart2 {

	/**
	 * There is no TextInputLayout, so readError always returns null and applyError does nothing
	 * for this part.
	 */
	public TextInputLayout getLayout() {
		return null;
	}

	public String getError() {
		return TextFieldPart2.TextFieldPartHelpers.readError(this);
	}

	public void setError(String error) {
		TextFieldPart2.TextFieldPartHelpers.applyError(this, error);
	}

	public ReadOnlyTextPart(Context context, ActionButtonFactory viewFactory, String text) {
		super(context, null, 0);
		this.setFocusable(false);
		this.setEnabled(false);

		HintTextView hintTextView = CommonUtilsKt.createErrorTextView(this, viewFactory, Alignment.START);
		// The margins come from dimension resources.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		params.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.horizontal_margin_text_input));
		params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.form_section_top_margin);
		hintTextView.setLayoutParams(params);
		// The size follows the user's font scale.
		hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
		hintTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
		hintTextView.setText(text);
		this.addView(hintTextView);
	}
}
