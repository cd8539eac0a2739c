/*
 * Pairs a constraint-layout root with its bottom navigation view, so callers reach both without a
 * view lookup. getRoot returns the layout passed first to the constructor.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;

public final class BottomNavBinding implements ViewBinding {

  public final ConstraintLayout root;
  public final BottomNavigationView navigation;

  public BottomNavBinding(ConstraintLayout constraintLayout,
      BottomNavigationView bottomNavigationView) {
    this.root = constraintLayout;
    this.navigation = bottomNavigationView;
  }

  @Override
  public final ConstraintLayout getRoot() {
    return root;
  }
}
