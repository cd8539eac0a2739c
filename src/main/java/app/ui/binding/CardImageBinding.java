package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import app.viewbinding.Binding;

public final class CardImageBinding implements Binding {

  public final MaterialCardView leftCard;
  public final MaterialCardView rightCard;
  public final ShapeableImageView image;

  /**
   * Only the two cards and the shapeable image are kept. The plain image view and linear layout
   * are not stored.
   */
  public CardImageBinding(MaterialCardView materialCardView, MaterialCardView materialCardView2,
      ShapeableImageView shapeableImageView,
      ImageView imageView, LinearLayout linearLayout) {
    this.leftCard = materialCardView;
    this.rightCard = materialCardView2;
    this.image = shapeableImageView;
  }
}
