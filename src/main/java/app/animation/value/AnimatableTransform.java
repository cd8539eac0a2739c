package app.animation.value;

import android.graphics.PointF;

import com.airbnb.lottie.l_2;

import content.Content;

import layer.Layer;

import model.ContentModel;

import property.OpacityValue;

/**
 * Groups the animatable values of a transform; the no-argument constructor leaves every field
 * null.
 */
public final class AnimatableTransform implements ContentModel {
    public final OpacityValue opacity;
    public final AnimatableValue<PointF, PointF> startPosition;
    public final ShapeAnimatableValue scale;
    public final FloatAnimatableValue rotation;
    public final PathAnimatableValue skew;
    public final FloatAnimatableValue endPosition;
    public final FloatAnimatableValue anchor;
    public final FloatAnimatableValue shadow;
    public final FloatAnimatableValue shearAngle;

    @Override
    public final Content toContent(l_2 drawable, Layer layer) {
        // Always returns null, so callers that turn models into content must handle a missing
        // result.
        return null;
    }

    public AnimatableTransform() {
        // Readers of any field must null-check it, since this transform has no values set.
        this(null, null, null, null, null, null, null, null, null);
    }

    public AnimatableTransform(OpacityValue opacity, AnimatableValue<PointF, PointF> startPosition, ShapeAnimatableValue scale, FloatAnimatableValue rotation, PathAnimatableValue skew, FloatAnimatableValue endPosition, FloatAnimatableValue anchor, FloatAnimatableValue shadow, FloatAnimatableValue shearAngle) {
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
