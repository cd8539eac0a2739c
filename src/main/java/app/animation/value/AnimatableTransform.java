/*
 * Groups nine animatable Lottie transform properties into one immutable ContentModel. Each
 * property is set once by a constructor and then read straight from a public final field. Any of
 * them may be null, because the no-argument constructor leaves every one unset.
 */
package app.animation.value;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import com.airbnb.lottie.animation.content.Content;

import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.model.content.ContentModel;

import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;

public final class AnimatableTransform implements ContentModel {
    public final AnimatablePathValue opacity;
    public final AnimatableValue<PointF, PointF> startPosition;
    public final ShapeAnimatableValue scale;
    public final FloatAnimatableValue rotation;
    public final PathAnimatableValue skew;
    public final FloatAnimatableValue endPosition;
    public final FloatAnimatableValue anchor;
    public final FloatAnimatableValue shadow;
    public final FloatAnimatableValue shearAngle;

    /**
     * Returns null for any drawable, composition and layer, so callers read the property fields
     * directly rather than going through a Content.
     */
    @Override
    public final Content toContent(LottieDrawable drawable, LottieComposition composition, BaseLayer layer) {
        return null;
    }

    /**
     * Chains to the full constructor with nine nulls, so every property starts empty and readers
     * of any field must handle null.
     */
    public AnimatableTransform() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Stores each argument by reference, with no null checks. The parameter order matches the
     * field order, so swapping two arguments of the same type, such as rotation and endPosition,
     * silently moves a value to the wrong property.
     */
    public AnimatableTransform(AnimatablePathValue opacity, AnimatableValue<PointF, PointF> startPosition, ShapeAnimatableValue scale, FloatAnimatableValue rotation, PathAnimatableValue skew, FloatAnimatableValue endPosition, FloatAnimatableValue anchor, FloatAnimatableValue shadow, FloatAnimatableValue shearAngle) {
        this.opacity = opacity;
        this.startPosition = startPosition;
        this.scale = scale;
        this.rotation = rotation;
        this.skew = skew;
        this.endPosition = endPosition;
        this.anchor = anchor;
        this.shadow = shadow;
        this.shearAngle = shearAngle;
    }

}
