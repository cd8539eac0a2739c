/*
 * Builds and keeps in sync the drawables behind a MaterialCardView. These are a shape-based
 * background, a stroke foreground shape, and a checked layer built lazily from a ripple, the
 * stroke shape and the checked icon. setShapeModel pushes one ShapeAppearanceModel into every
 * shape drawable. Inset and padding sizes come from the card's maximum elevation and from
 * per-corner shadow estimates. Callers change fields such as rippleColor, strokeWidth, strokeColor
 * or the inset fields, then call the matching update method; nothing is applied automatically.
 */
package app.ui2;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import ie.golfireland.getintogolf.R;

import org.jetbrains.annotations.NotNull;


public final class CardViewHelper {
    @NonNull
    public final MaterialShapeDrawable backgroundDrawable;
    @NonNull
    public final MaterialShapeDrawable foregroundShapeDrawable;
    /**
     * Becomes the card's foreground, wrapped in insets, each time updateBackground runs; it may be
     * null.
     */
    @Nullable
    public Drawable foregroundDrawable;
    /**
     * The checked icon, held at index 2 of the checked layer.
     */
    @Nullable
    public Drawable contentDrawable;
    /**
     * Null until getCheckedLayer first runs. Until then, updateLayerInsets does nothing and
     * setCheckedIcon only stores the icon.
     */
    @Nullable
    public LayerDrawable checkedLayer;
    @NonNull
    public final MaterialCardView cardView;
    @Nullable
    public MaterialShapeDrawable rippleShapeDrawable;
    @Nullable
    public RippleDrawable rippleDrawable;
    @Nullable
    public ShapeAppearanceModel shapeAppearanceModel;
    @Nullable
    public ColorStateList rippleColor;
    @Nullable
    public ColorStateList checkedIconTint;
    public int strokeWidth;
    @Nullable
    public ColorStateList strokeColor;
    public boolean foregroundDirty;
    /**
     * These three values are read only by updateLayerInsets to position the icon layer.
     */
    public int insetEnd;
    public int insetStart;
    public int gravity;
    @NonNull
    public final Rect contentBounds = new Rect();
    /**
     * While true, updateBackground leaves the card's background as it is and updates only the
     * foreground.
     */
    public boolean backgroundSet = false;
    /**
     * About 0.7071, so 1 minus this is about 0.2929, the factor used for cut corners and compat
     * padding.
     */
    public static final double COS_45_DEGREES = Math.cos(Math.toRadians((double)45.0F));
    /**
     * A ColorDrawable on SDK 28 and below, and null above that. setCheckedIcon uses it as the
     * content when no icon is given.
     */
    public static final ColorDrawable transparentDrawable;

    public CardViewHelper(@NotNull MaterialCardView card, @Nullable AttributeSet attrs) {
        super();
        this.cardView = card;
        // The background reads the card's attributes through the default material card style
        // before any shape changes are made.
        this.backgroundDrawable = new MaterialShapeDrawable(card.getContext(), attrs, R.attr.materialCardViewStyle, R.style.Widget_MaterialComponents_CardView);
        MaterialShapeDrawable background = this.backgroundDrawable;
        background.initializeElevationOverlay(card.getContext());
        background.setShadowColor(Color.DKGRAY);
        ShapeAppearanceModel appearanceModel = this.backgroundDrawable.getShapeAppearanceModel();
        ShapeAppearanceModel.Builder shapeAppearanceModelBuilder = new ShapeAppearanceModel.Builder(appearanceModel);
        TypedArray cardViewAttributes = card.getContext().obtainStyledAttributes(attrs, R.styleable.CardView, R.attr.materialCardViewStyle, R.style.CardView);
        // When styleable index 3 has a value, that dimension replaces every corner size. Otherwise
        // the corner sizes from the style are kept.
        if (cardViewAttributes.hasValue(3)) {
            shapeAppearanceModelBuilder.setAllCornerSizes(cardViewAttributes.getDimension(3, 0.0F));
        }

        // Created before setShapeModel so the model is applied to this drawable as well.
        this.foregroundShapeDrawable = new MaterialShapeDrawable();
        this.setShapeModel(shapeAppearanceModelBuilder.build());
        // Recycled only after the last read from the array.
        cardViewAttributes.recycle();
    }

    public final boolean shouldAddCornerPadding() {
        // All three must hold: the card prevents corner overlap, uses compat padding, and the
        // background is a round rectangle.
        return this.cardView.getPreventCornerOverlap() && this.backgroundDrawable.isRoundRect() && this.cardView.getUseCompatPadding();
    }

    /**
     * Reads shapeAppearanceModel, which the constructor always sets through setShapeModel. Returns
     * the largest shadow estimate among the four corners.
     */
    public final float computeMaxElevation() {
        ShapeAppearanceModel model = this.shapeAppearanceModel;
        MaterialShapeDrawable background = this.backgroundDrawable;
        float max = this.calculateShadowForCorner(model.getTopLeftCorner(), background.getTopLeftCornerResolvedSize());
        max = Math.max(max, this.calculateShadowForCorner(model.getTopRightCorner(), background.getTopRightCornerResolvedSize()));
        max = Math.max(max, this.calculateShadowForCorner(model.getBottomRightCorner(), background.getBottomRightCornerResolvedSize()));
        max = Math.max(max, this.calculateShadowForCorner(model.getBottomLeftCorner(), background.getBottomLeftCornerResolvedSize()));
        return max;
    }

    /**
     * A cut corner of size 10 gives about 10 × 0.2929 ≈ 2.93, a rounded corner of size 10 gives 5,
     * and any other treatment gives 0.
     */
    public final float calculateShadowForCorner(CornerTreatment cornerTreatment, float r) {
        float shadow;
        if (cornerTreatment instanceof CutCornerTreatment) {
            shadow = (float)((double)r * (1.0F - COS_45_DEGREES));
        } else if (cornerTreatment instanceof RoundedCornerTreatment) {
            shadow = r / 2.0F;
        } else {
            shadow = 0.0F;
        }

        return shadow;
    }

    public final float getMaxShadowInset() {
        // With a max elevation of 4 and no corner padding, this gives 4 × 1.5 = 6.
        return this.cardView.getMaxCardElevation() * 1.5F + (this.shouldAddCornerPadding() ? this.computeMaxElevation() : 0.0F);
    }

    @NonNull
    public final Drawable getCheckedLayer() {
        // The ripple is built once. The shape drawable serves as its mask and there is no content
        // layer, so the ripple draws only inside the card's shape.
        if (this.rippleDrawable == null) {
            this.rippleShapeDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
            this.rippleDrawable = new RippleDrawable(this.rippleColor, (Drawable)null, (Drawable)this.rippleShapeDrawable);
        }

        if (this.checkedLayer == null) {
            // Layers go ripple, stroke shape, then icon, and the icon in use at this moment is
            // captured. The id on index 2 lets setCheckedIcon swap the icon later without
            // rebuilding the layer.
            this.checkedLayer = new LayerDrawable(new Drawable[]{(Drawable)this.rippleDrawable, (Drawable)this.foregroundShapeDrawable, this.contentDrawable});
            this.checkedLayer.setId(2, R.id.mtrl_card_checked_layer_id);
        }

        return this.checkedLayer;
    }

    @NonNull
    public final Drawable wrapWithInsets(@Nullable Drawable topLevelDrawable) {
        int insetHorizontal;
        int insetVertical;
        // Vertical insets include the 1.5 factor and horizontal insets do not. With a max
        // elevation of 4 and no corner padding, the vertical inset is ceil(6) = 6 and the
        // horizontal inset is ceil(4) = 4.
        if (this.cardView.getUseCompatPadding()) {
            insetVertical = (int)Math.ceil((double)this.getMaxShadowInset());
            insetHorizontal = (int)Math.ceil((double)(this.cardView.getMaxCardElevation() + (this.shouldAddCornerPadding() ? this.computeMaxElevation() : 0.0F)));
        } else {
            insetHorizontal = 0;
            insetVertical = 0;
        }

        return new InsetDrawableWrapper(topLevelDrawable, insetHorizontal, insetVertical, insetHorizontal, insetVertical);
    }

    public final void updateLayerInsets(int width, int height) {
        if (this.checkedLayer != null) {
            int insetHeight;
            int insetWidth;
            if (this.cardView.getUseCompatPadding()) {
                // Doubled because the inset takes up space on both opposite sides.
                insetHeight = (int)Math.ceil((double)(this.getMaxShadowInset() * 2.0F));
                insetWidth = (int)Math.ceil((double)((this.cardView.getMaxCardElevation() + (this.shouldAddCornerPadding() ? this.computeMaxElevation() : 0.0F)) * 2.0F));
            } else {
                insetHeight = 0;
                insetWidth = 0;
            }

            int gravity = this.gravity;
            // When the masked gravity bits match, the icon sits against the far horizontal edge.
            // With width 100, insetStart 8, insetEnd 24 and insetWidth 0, the left inset is 68 and
            // the right is 8; otherwise the two values swap.
            int insetLeft = (gravity & 0x800005) == 8388613 ? width - this.insetStart - this.insetEnd - insetWidth : this.insetStart;
            int insetBottom = (gravity & 0x50) == 80 ? this.insetStart : height - this.insetStart - this.insetEnd - insetHeight;
            int insetRight = (gravity & 0x800005) == 8388613 ? this.insetStart : width - this.insetStart - this.insetEnd - insetWidth;
            int insetTop = (gravity & 0x50) == 80 ? height - this.insetStart - this.insetEnd - insetHeight : this.insetStart;
            int paddingRight;
            // Swap the horizontal insets for right-to-left layouts
            if (ViewCompat.getLayoutDirection(this.cardView) == 1) {
                paddingRight = insetLeft;
            } else {
                paddingRight = insetRight;
                insetRight = insetLeft;
            }

            // After the branch above, the arguments are in left, top, right, bottom order. In
            // left-to-right layouts this passes insetLeft as the left inset; in right-to-left
            // layouts the two horizontal values trade places.
            this.checkedLayer.setLayerInset(2, insetRight, insetTop, paddingRight, insetBottom);
        }

    }

    public final void setCheckedIcon(@Nullable Drawable checkedIcon) {
        if (checkedIcon != null) {
            // The icon is mutated so that tint and alpha changes do not reach other drawables
            // sharing the same constant state.
            Drawable mutated = checkedIcon.mutate();
            this.contentDrawable = mutated;
            DrawableCompat.setTintList(mutated, this.checkedIconTint);
            boolean checked = this.cardView.isChecked();
            Drawable icon = this.contentDrawable;
            if (icon != null) {
                // Alpha follows the card's checked state, but only at the moment the icon is set:
                // 255 when checked and 0 when unchecked.
                icon.setAlpha(checked ? 255 : 0);
            }
        } else {
            this.contentDrawable = transparentDrawable;
        }

        LayerDrawable layer = this.checkedLayer;
        if (layer != null) {
            // The icon is replaced by id, so the layer order and the other layers stay as they
            // are.
            layer.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, this.contentDrawable);
        }
    }

    public final void setShapeModel(@NotNull ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        this.backgroundDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        MaterialShapeDrawable background = this.backgroundDrawable;
        // Shadow bitmap drawing is turned on only when the new shape is not a round rectangle.
        background.setShadowBitmapDrawingEnable(!background.isRoundRect());
        MaterialShapeDrawable foreground = this.foregroundShapeDrawable;
        if (foreground != null) {
            foreground.setShapeAppearanceModel(shapeAppearanceModel);
        }

        MaterialShapeDrawable ripple = this.rippleShapeDrawable;
        if (ripple != null) {
            ripple.setShapeAppearanceModel(shapeAppearanceModel);
        }

    }

    public final void updateContentPadding() {
        float cornerPadding = 0.0F;
        // Corner padding applies when overlap prevention meets a non-round-rect shape, or when
        // shouldAddCornerPadding holds.
        if (this.cardView.getPreventCornerOverlap() && !this.backgroundDrawable.isRoundRect() || this.shouldAddCornerPadding()) {
            cornerPadding = this.computeMaxElevation();
        }

        // With cornerPadding 5, radius 10 and both flags set: 5 − 2.93 = 2.07, truncated to 2. The
        // result can be negative; for example, 0 − 2.93 gives −2.
        int padding = (int)(cornerPadding - (this.cardView.getPreventCornerOverlap() && this.cardView.getUseCompatPadding() ? (float)((1.0 - COS_45_DEGREES) * this.cardView.getCardViewRadius()) : 0.0F));
        CardView card = this.cardView;
        // The same padding is added to all four bounds, including right and bottom.
        int left = this.contentBounds.left + padding;
        int top = this.contentBounds.top + padding;
        int right = this.contentBounds.right + padding;
        int bottom = this.contentBounds.bottom + padding;
        card.e_4.set(left, top, right, bottom);
        CardView.i.n(card.g);
    }

    public final void updateBackground() {
        if (!this.backgroundSet) {
            this.cardView.setBackgroundInternal(this.wrapWithInsets((Drawable)this.backgroundDrawable));
        }

        // The foreground is wrapped again on every call, even when foregroundDrawable is null.
        this.cardView.setForeground(this.wrapWithInsets(this.foregroundDrawable));
    }

    public final void updateRippleColor() {
        RippleDrawable ripple = this.rippleDrawable;
        if (ripple != null) {
            // If the ripple does not exist yet, getCheckedLayer picks up the current rippleColor
            // when it creates it.
            ripple.setColor(this.rippleColor);
        }

    }

    public final void setBackgroundTint(@Nullable ColorStateList tint) {
        // Sets only the background's fill; the stroke and ripple are unchanged.
        this.backgroundDrawable.setFillColor(tint);
    }

    public final void updateStroke() {
        // Applies the current strokeWidth and strokeColor fields to the foreground shape, so set
        // both fields first.
        this.foregroundShapeDrawable.setStroke(this.strokeWidth, this.strokeColor);
    }

    static {
        ColorDrawable drawable;
        // The result is fixed once, when the class loads, based on the device's SDK level.
        if (Build.VERSION.SDK_INT <= 28) {
            drawable = new ColorDrawable();
        } else {
            drawable = null;
        }

        transparentDrawable = drawable;
    }
}
