/*
 * A contract for form parts built around an optional TextInputLayout, with shared helpers that
 * read and set its error text. A part whose getLayout returns null gets a null error and no error
 * display.
 */
package app.forms;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.text.StringsKt;

public interface TextFieldPart2 {

	com.google.android.material.textfield.TextInputLayout getLayout();

	void setError(String error);

	final class TextFieldPartHelpers {

		public static String readError(TextFieldPart2 receiver) {
			TextInputLayout layout = receiver.getLayout();
			if (layout != null) {
				CharSequence error = layout.getError();
				if (error != null) {
					return error.toString();
				}
			}

			return null;
		}

		public static void applyError(TextFieldPart2 receiver, String error) {

			TextInputLayout layout = receiver.getLayout();
			if (layout != null) {
				// Blank or null text turns error display off, yet the text is still passed to
				// setError below.
				layout.setErrorEnabled(!(error == null || StringsKt.isBlank(error)));
			}

			layout = receiver.getLayout();
			if (layout != null) {
				layout.setError(error);
			}
		}
	}
}
