package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds two material card views and a plain image view from one card layout, giving typed access
 * to each.
 */
public final class CardImageLayoutBinding implements ViewBinding {

  public final MaterialCardView leftCard;
  public final MaterialCardView rightCard;
  public final ImageView image;

  public CardImageLayoutBinding(MaterialCardView materialCardView, MaterialCardView materialCardView2,
      ImageView imageView,
      LinearLayout linearLayout) {
    this.leftCard = materialCardView;
    this.rightCard = materialCardView2;
    this.image = imageView;
  }

  /**
   * The left card serves as the root, so it is the view added to a parent.
   */
  @Override
  public final MaterialCardView getRoot() {
    return leftCard;
  }
}
