/*
 * Bridges text edits to a three-argument callback: after each change to the watched text, the
 * callback receives the full new text, the paired button and whether that button is checked at
 * that moment. The before and on-change hooks only check their argument for null.
 */
package app.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class CheckedTextWatcher implements TextWatcher {
  public final CompoundButton button;
  public final Function3<String, View, Boolean, Unit> callback;

  public CheckedTextWatcher(Function3<? super String, ? super View, ? super Boolean, Unit> callback, CompoundButton compoundButton) {
    this.callback = (Function3<String, View, Boolean, Unit>) callback;
    this.button = compoundButton;
  }

  @Override // android.text.TextWatcher
  public final void afterTextChanged(Editable editable) {
    Intrinsics.checkNotNullParameter(editable, "editable");
    // The checked state is read at call time, so an edit made while the button is unchecked still
    // reaches the callback, with false.
    this.callback.invoke(editable.toString(), this.button, Boolean.valueOf(this.button.isChecked()));
  }

  @Override // android.text.TextWatcher
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    Intrinsics.checkNotNullParameter(charSequence, "s");
  }

  @Override // android.text.TextWatcher
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    Intrinsics.checkNotNullParameter(charSequence, "s");
  }
}
