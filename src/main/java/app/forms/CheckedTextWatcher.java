package app.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import cb.g_2;
import nb.q_2;
import ob.i_2;

/**
 * Reports each finished edit to the callback with the new text, the watched button and the
 * button's checked state at that moment.
 */
public final class CheckedTextWatcher implements TextWatcher {
  public final CompoundButton button;
  public final q_2<String, View, Boolean, g_2> callback;

  public CheckedTextWatcher(q_2<? super String, ? super View, ? super Boolean, g_2> callback, CompoundButton compoundButton) {
    this.callback = (q_2<String, View, Boolean, g_2>) callback;
    this.button = compoundButton;
  }

  @Override // android.text.TextWatcher
  public final void afterTextChanged(Editable editable) {
    i_2.f(editable, "editable");
    this.callback.g(editable.toString(), this.button, Boolean.valueOf(this.button.isChecked()));
  }

  @Override // android.text.TextWatcher
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    i_2.f(charSequence, "s");
  }

  @Override // android.text.TextWatcher
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    i_2.f(charSequence, "s");
  }
}
