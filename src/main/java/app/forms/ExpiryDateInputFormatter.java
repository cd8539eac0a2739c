/*
 * Holds a TextWatcher that puts a ":" after the first two characters of an EditText and keeps the
 * text to at most five characters. The constructor builds the watcher but does not register it, so
 * the caller must add it to the field. On each handled change the watcher rewrites the text and
 * puts the cursor at the end. The ignoreChange flag skips the callback that its own setText
 * triggers.
 */
package app.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ExpiryDateInputFormatter {

    public final EditText input;
    public final TextWatcher watcher;

    public ExpiryDateInputFormatter(EditText input) {
        Intrinsics.checkNotNullParameter(input, "input");

        this.input = input;
        watcher = new TextWatcher() {

            // Set before our own setText so that the resulting callback is skipped.
            public boolean ignoreChange = false;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
                if (this.ignoreChange) {
                    this.ignoreChange = false;
                } else {
                    // Longer text, such as a pasted "123456", is cut to its first five characters,
                    // "12345".
                    String inputStr = ExpiryDateInputFormatter.this.input.getText().length() >= 5
                            ? ExpiryDateInputFormatter.this.input.getText().toString().substring(0, 5)
                            : ExpiryDateInputFormatter.this.input.getText().toString();
                    // At exactly two characters, typing forward appends ":", so "12" becomes
                    // "12:". A deletion of more than 2, or an edit at index 2 or later, goes
                    // through StringsKt.dropLast instead.
                    if (inputStr.length() == 2) {
                        inputStr = before > 2 || start >= 2
                                ? StringsKt.dropLast(inputStr, 1)
                                : inputStr + ":";
                    }

                    this.ignoreChange = true;
                    ExpiryDateInputFormatter.this.input.setText(inputStr);
                    // Because the cursor always goes to the end, an edit in the middle of the text
                    // leaves the cursor after the last character.
                    ExpiryDateInputFormatter.this.input.setSelection(ExpiryDateInputFormatter.this.input.getText().length());
                }
            }

            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }
        };
    }
}
