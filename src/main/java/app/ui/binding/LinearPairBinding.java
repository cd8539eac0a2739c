/*
 * Inflates the layout and pairs its root with the inner layout whose id is bottom. Both are
 * exposed as LinearLayoutCompat.
 */
package app.ui.binding;

import android.view.LayoutInflater;

import ie.golfireland.getintogolf.R;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

public final class LinearPairBinding implements ViewBinding {

  public final LinearLayoutCompat top;
  public final LinearLayoutCompat bottom;

  public LinearPairBinding(LinearLayoutCompat linearLayoutCompat,
      LinearLayoutCompat linearLayoutCompat2) {
    this.top = linearLayoutCompat;
    this.bottom = linearLayoutCompat2;
  }

  /** Inflates the licence screen (layout invalid_license). */
  public static LinearPairBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not applied until some later
    // parent takes it.
    LinearLayoutCompat top = (LinearLayoutCompat) inflater.inflate(R.layout.invalid_license, null, false);
    // There is no null check, so bottom is null if the layout has no view with that id.
    return new LinearPairBinding(top, (LinearLayoutCompat) top.findViewById(R.id.bottom));
  }

  @Override
  public final LinearLayoutCompat getRoot() {
    return top;
  }
}
