package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.viewbinding.Binding;

/**
 * Pairs a constraint root with its bottom navigation view, both supplied already found.
 */
public final class BottomNavBinding implements Binding {

  public final ConstraintLayout root;
  public final BottomNavigationView navigation;

  public BottomNavBinding(ConstraintLayout constraintLayout,
      BottomNavigationView bottomNavigationView) {
    this.root = constraintLayout;
    this.navigation = bottomNavigationView;
  }
}
