package app.ui.binding;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

/**
 * Holds two compat linear layouts, and neither field is named as the root.
 */
public final class LinearPairBinding implements ViewBinding {

  public final LinearLayoutCompat top;
  public final LinearLayoutCompat bottom;

  public LinearPairBinding(LinearLayoutCompat linearLayoutCompat,
      LinearLayoutCompat linearLayoutCompat2) {
    this.top = linearLayoutCompat;
    this.bottom = linearLayoutCompat2;
  }

  @Override
  public final LinearLayoutCompat getRoot() {
    return top;
  }
}
