/*
 * Holds a linear layout root, a material button and a signature pad view from one layout, so
 * callers can read or clear the signature and handle the button without a view lookup.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class SignatureBinding implements ViewBinding {

  public final LinearLayout root;
  public final MaterialButton button;
  public final SignaturePad signaturePad;

  public SignatureBinding(LinearLayout linearLayout, MaterialButton materialButton,
      SignaturePad signaturePad,
      LinearLayout linearLayout2) {
    this.root = linearLayout;
    this.button = materialButton;
    this.signaturePad = signaturePad;
  }

  /**
   * Returns the outer linear layout passed first to the constructor.
   */
  @Override
  public final LinearLayout getRoot() {
    return root;
  }
}
