/*
 * Focus listener that shows a placeholder as the text field's hint only while the field has focus,
 * and clears it on blur. When focus arrives it also asks the soft keyboard to appear.
 */
package app.forms;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceholderFocusListener implements View.OnFocusChangeListener {
    public final String placeholder;
    public final TextInputEditText editText;

    public PlaceholderFocusListener(String placeholder, TextInputEditText textInputEditText) {
        this.placeholder = placeholder;
        this.editText = textInputEditText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        CharSequence charSequence;
        String _placeholder = this.placeholder;
        TextInputEditText _this_preparePlaceholder = this.editText;
        Intrinsics.checkNotNullParameter(_placeholder, "$placeholder");
        Intrinsics.checkNotNullParameter(_this_preparePlaceholder, "$this_preparePlaceholder");
        InputMethodManager inputMethodManager = null;
        // The placeholder is shown as hint only while the field has focus
        if (hasFocus) {
            charSequence = _placeholder;
        } else {
            charSequence = null;
        }
        // Work happens only when the wanted hint differs from the current one. A second focus gain
        // with the placeholder already set changes nothing and does not request the keyboard
        // again.
        if (!Intrinsics.areEqual(charSequence, _this_preparePlaceholder.getHint())) {
            _this_preparePlaceholder.setHint(charSequence);
            if (hasFocus) {
                // The service is checked with instanceof, so a missing or differently typed
                // input_method service just skips the keyboard request.
                Object systemService = _this_preparePlaceholder.getContext().getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager) systemService;
                }
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(_this_preparePlaceholder, 0);
                }
            }
        }
    }
}
