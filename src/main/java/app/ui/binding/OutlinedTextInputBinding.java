/*
 * Builds a binding for the outlined text input layout, whose root view is itself the text input
 * layout. inflate finds the edit text by a recursive search and stops with an exception naming the
 * missing id if it is absent. The root is stored as both root and layout, with kind 2.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util.AppUtils;
import androidx.viewbinding.ViewBinding;
import ie.golfireland.getintogolf.R;

public final class OutlinedTextInputBinding implements ViewBinding {

  public final int kind;
  public final ViewGroup root;
  public final View textField;
  public final ViewGroup layout;

  public static OutlinedTextInputBinding inflate(LayoutInflater layoutInflater) {
    // Inflated against an unattached LinearLayout, so the layout's own width and height are kept
    // and the caller still decides where the view goes.
    View inflate = layoutInflater.inflate(R.layout.outlined_text_input, new LinearLayout(layoutInflater.getContext()), false);
    TextInputEditText textInputEditText =
        (TextInputEditText) AppUtils.findViewByIdRecursive(inflate,
        R.id.textFieldPartField);
    // The message uses the resource entry name instead of the bare integer id, so a missing view
    // is easy to spot in the log.
    if (textInputEditText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat
          (inflate.getResources().getResourceName(R.id.textFieldPartField)));
    }
    // This cast requires the layout file's root element to be a TextInputLayout. Otherwise
    // ClassCastException is thrown.
    TextInputLayout textInputLayout = (TextInputLayout) inflate;
    return new OutlinedTextInputBinding(textInputLayout, textInputEditText, textInputLayout, 2);
  }

  public OutlinedTextInputBinding(ViewGroup viewGroup, View view, ViewGroup viewGroup2, int kind) {
    this.kind = kind;
    this.root = viewGroup;
    this.textField = view;
    this.layout = viewGroup2;
  }

  /**
   * Every kind casts root to LinearLayout. This works for bindings from inflate because Material's
   * TextInputLayout extends LinearLayout.
   */
  @Override
  public final LinearLayout getRoot() {
    switch (this.kind) {
      default: {
        return (LinearLayout) this.root;
      }
    }
  }
}
