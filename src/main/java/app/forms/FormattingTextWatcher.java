/*
 * Reformats the text of a TextInputEditText as currency after every change, using a
 * CurrencyFormatter. The constructor registers the watcher on the field. onTextChanged replaces
 * the text with the formatted version and repositions the cursor. The field is held through a weak
 * reference, so once it has been cleared each change does nothing.
 */
package app.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class FormattingTextWatcher implements TextWatcher {

    public final WeakReference<TextInputEditText> fieldRef;
    public final CurrencyFormatter formatter;

    public FormattingTextWatcher(TextInputEditText field, CurrencyFormatter formatter) {
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(formatter, "formatter");
        WeakReference<TextInputEditText> reference = new WeakReference<>(field);
        this.fieldRef = reference;
        this.formatter = formatter;
        TextView view = this.fieldRef.get();
        if (view != null) {
            view.addTextChangedListener(this);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int cursor;
        if (s != null) {
            String input = s.toString();
            if (input != null) {
                String currency = this.formatter.formatCurrency(input);
                // When the formatter returns null, as it does for text it cannot parse, the typed
                // text stays as it is.
                if (currency != null) {
                    cursor = start + count;
                    // The cursor goes to the end of the inserted text, shifted by the change in
                    // length. Inserting one character at index 4 gives cursor 5; if formatting
                    // makes the text 2 characters longer, the cursor lands at 7, capped at the new
                    // length.
                    int lengthDelta = currency.length() - input.length();
                    TextInputEditText editText = this.fieldRef.get();
                    if (editText != null) {
                        // Detach while replacing the text so the change does not re-enter this watcher.
                        editText.removeTextChangedListener(this);
                        editText.setText(currency);
                        editText.addTextChangedListener(this);
                        editText.setSelection(Math.min(cursor + lengthDelta, currency.length()));
                    }
                }
            }
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
