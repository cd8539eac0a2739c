package app.ui.binding;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.viewbinding.Binding;

/**
 * Holds two compat linear layouts, and neither field is named as the root.
 */
public final class LinearPairBinding implements Binding {

  public final LinearLayoutCompat top;
  public final LinearLayoutCompat bottom;

  public LinearPairBinding(LinearLayoutCompat linearLayoutCompat,
      LinearLayoutCompat linearLayoutCompat2) {
    this.top = linearLayoutCompat;
    this.bottom = linearLayoutCompat2;
  }
}
