/*
 * Holds two material card views and a shapeable image view from one card layout, giving typed
 * access to each without a view lookup.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

public final class CardImageBinding implements ViewBinding {

  public final MaterialCardView leftCard;
  public final MaterialCardView rightCard;
  public final ShapeableImageView image;

  public CardImageBinding(MaterialCardView materialCardView, MaterialCardView materialCardView2,
      ShapeableImageView shapeableImageView,
      ImageView imageView, LinearLayout linearLayout) {
    this.leftCard = materialCardView;
    this.rightCard = materialCardView2;
    this.image = shapeableImageView;
  }

  /**
   * The first card passed to the constructor is returned as the root, so leftCard is the view to
   * attach to a parent.
   */
  @Override
  public final MaterialCardView getRoot() {
    return leftCard;
  }
}
