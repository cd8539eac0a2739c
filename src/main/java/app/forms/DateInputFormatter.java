/*
 * Holds a TextWatcher that inserts a "/" after the second and fifth characters of an EditText's
 * text and cuts the text to ten characters. The constructor only builds the watcher; the caller
 * has to register it on the field. Each handled change rewrites the whole text and moves the
 * cursor to the end. The ignoreChange flag makes the watcher skip the callback caused by its own
 * setText.
 */
package app.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DateInputFormatter {

    public final EditText input;
    public final TextWatcher watcher;

    public DateInputFormatter(final EditText input) {
        this.input = input;
        this.watcher = new TextWatcher() {
            // Set before our own setText so that the resulting callback is skipped.
            public boolean ignoreChange = false;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
                if (this.ignoreChange) {
                    this.ignoreChange = false;
                } else {
                    String current = DateInputFormatter.this.input.getText().length() >= 10 ? DateInputFormatter.this.input.getText().toString().substring(0, 10) : DateInputFormatter.this.input.getText().toString();
                    // Example: typing "1" then "2" gives "12" with start 1 and before 0, so it
                    // becomes "12/". A backspace from "12/" leaves "12" with start 2, so the digit
                    // before the slash is dropped too, giving "1".
                    String withFirstSeparator = this.formatAt(current, 2, start, before);
                    current = this.formatAt(withFirstSeparator, 5, start, before);
                    this.ignoreChange = true;
                    DateInputFormatter.this.input.setText(current);
                    DateInputFormatter.this.input.setSelection(DateInputFormatter.this.input.getText().length());
                }
            }

            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            // Acts only when the text length equals position. A deletion of more than position, or
            // an edit at or after it, goes through StringsKt.dropLast instead of appending.
            public final String formatAt(String text, int position, int start, int before) {
                if (text.length() != position) {
                    return text;
                } else {
                    return before > position || start >= position ? StringsKt.dropLast(text, 1) : text + "/";
                }
            }
        };
    }
}
