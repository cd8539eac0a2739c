/*
 * Shows the given text input layout while the button is checked and hides it as GONE while
 * unchecked, on each checked-state change.
 */
package app.forms;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final TextInputLayout layout;

  public VisibilityToggleListener(TextInputLayout layout) {
    this.layout = layout;
  }

  @Override // android.widget.CompoundButton.OnCheckedChangeListener
  public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
    View view = this.layout;
    Intrinsics.checkNotNullParameter(view, "$layout");
    // GONE rather than INVISIBLE, so a hidden field takes no space.
    view.setVisibility(z ? View.VISIBLE : View.GONE);
  }
}
