package app.ui.binding;

import android.widget.FrameLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds two material card views from one layout for typed access.
 */
public final class CardPairBinding implements ViewBinding {

  public final MaterialCardView leftCard;
  public final MaterialCardView rightCard;

  public CardPairBinding(MaterialCardView materialCardView, MaterialCardView materialCardView2, FrameLayout frameLayout) {
    this.leftCard = materialCardView;
    this.rightCard = materialCardView2;
  }

  /**
   * The first card passed in is treated as the root.
   */
  @Override
  public final MaterialCardView getRoot() {
    return leftCard;
  }
}
