/*
 * Builds a ClickableShapeImageView for an optional image URL. The circle flag and the ContentMode
 * decide its layout size, scale type and placeholder size. It then either shows the placeholder or
 * passes the URL, placeholder and a background-clearing action to the image loader. WhenMappings
 * turns ContentMode ordinals into the branch numbers used by the three mode switches.
 */
package ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.melvizo.privomex.backend.domain.ContentMode;

import ie.golfireland.getintogolf.R;

import image.ImageLoader;
import image.ImageLoaderService;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import app.workflow.ClickableShapeImageView;

public final class ImageViewFactory {

    public static final ClickableShapeImageView createImageView(Context context, ContentMode mode, String imageUrl, boolean isCircle, ImageLoaderService imageLoaderService) {
        int width;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imageLoaderService, "imageLoaderService");
        ClickableShapeImageView imageView = new ClickableShapeImageView(context);
        if (isCircle) {
            // The same circle style serves as both the default style and the overlay when building
            // the shape.
            ShapeAppearanceModel.Builder shapeBuilder = ShapeAppearanceModel.builder(context, R.style.ShapeAppearance_App_CircleImageView, R.style.ShapeAppearance_App_CircleImageView);
            imageView.setShapeAppearanceModel(shapeBuilder.build());
        }

        if (isCircle) {
            // A circle is always square, with default_image_height used for both width and height.
            width = MathKt.roundToInt(imageView.getResources().getDimension(R.dimen.default_image_height));
        } else {
            if (mode == null) {
                // A null mode gets the same fixed height as aspect fill.
                width = MathKt.roundToInt(imageView.getResources().getDimension(R.dimen.default_image_height));
            } else {
                int mappedMode = WhenMappings.$SwitchMap$com$melvizo$privomex$backend$domain$ContentMode[mode.ordinal()];
                if (mappedMode == 1) {
                    // Aspect fit uses -2 (WRAP_CONTENT), so the height follows the image within
                    // the max height set below.
                    width = -2;
                } else if (mappedMode == 2) {
                    width = MathKt.roundToInt(imageView.getResources().getDimension(R.dimen.default_image_height));
                } else {
                    // Any mode other than fit or fill maps to 0 and throws.
                    throw new NoWhenBranchMatchedException();
                }
            }
        }

        // A non-circle view takes width -1 (MATCH_PARENT), while a circle uses width by width.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(isCircle ? width : -1, width));
        imageView.setAdjustViewBounds(true);
        // The light gray shows while loading. It stays when no URL is given and is cleared only if
        // the loader runs TransparentBackgroundAction.
        imageView.setBackgroundColor(Color.LTGRAY);
        // The max height takes effect because adjustViewBounds is on.
        imageView.setMaxHeight(MathKt.roundToInt(imageView.getResources().getDimension(R.dimen.max_image_height)));

        if (isCircle) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // A null mode counts as 2, giving CENTER_CROP to match the fixed height chosen above.
            int mappedMode = mode == null ? 2 : WhenMappings.$SwitchMap$com$melvizo$privomex$backend$domain$ContentMode[mode.ordinal()];
            if (mappedMode == 1) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (mappedMode == 2) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }

        float size;
        // size is the share of the view bounds the placeholder icon covers: 0.52 for fit and 0.15
        // for fill or null.
        int sizeMode = mode == null ? 2 : WhenMappings.$SwitchMap$com$melvizo$privomex$backend$domain$ContentMode[mode.ordinal()];
        if (sizeMode == 1) {
            size = 0.52f;
        } else if (sizeMode == 2) {
            size = 0.15f;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        Drawable existingDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_default_image, theme);
        // This stays null if the placeholder drawable cannot be loaded, and the view then shows no
        // placeholder.
        DrawableWrapper scaledDrawable = null;
        if (existingDrawable != null) {
            // The ScaleDrawable stays at level 0, so it shrinks the icon by the full scale
            // fraction. For fill, 1 - 0.15 = 0.85, which leaves the icon at 15% of the bounds. For
            // fit, 0.48 leaves 52%.
            float l = Math.max(1f - size, -1f);
            scaledDrawable = new ScaleDrawable(existingDrawable, Gravity.CENTER, l, l);
            Drawable drawable = scaledDrawable.getDrawable();
            if (drawable != null) {
                // A ScaleDrawable draws its child only when the child's level is nonzero, so the
                // child is raised to the maximum level.
                drawable.setLevel(10000);
            }
        }

        if (imageUrl == null) {
            // With no URL, the scaled placeholder is the final image.
            imageView.setImageDrawable(scaledDrawable);
        } else {
            // The loader decides when to run this action, which clears the gray background.
            TransparentBackgroundAction action = new TransparentBackgroundAction(imageView);
            ((ImageLoader) imageLoaderService).loadImage(imageUrl, imageView, scaledDrawable, action);
        }
        return imageView;
    }

    // Maps ContentMode ordinals to branch numbers: 1 for aspect fit, 2 for aspect fill, 0 otherwise.
    public static final class WhenMappings {
        /**
         * Indexed by ContentMode ordinal: 1 for aspect fit, 2 for aspect fill, 0 for any other
         * mode.
         */
        public static final int[] $SwitchMap$com$melvizo$privomex$backend$domain$ContentMode;

        static {
            int[] mapping = new int[ContentMode.values().length];
            mapping[ContentMode.SCALE_ASPECT_FIT.ordinal()] = 1;
            mapping[ContentMode.SCALE_ASPECT_FILL.ordinal()] = 2;
            $SwitchMap$com$melvizo$privomex$backend$domain$ContentMode = mapping;
        }
    }
}
