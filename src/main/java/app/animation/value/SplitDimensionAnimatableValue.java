/*
 * Animates a point whose two coordinates come from two independent float keyframe lists. Both
 * lists feed one SplitDimensionPathKeyframeAnimation. It has no combined keyframe list of its own.
 */
package app.animation.value;

import android.graphics.PointF;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

public final class SplitDimensionAnimatableValue implements AnimatableValue<PointF, PointF> {
    public final FloatAnimatableValue startValue;
    public final FloatAnimatableValue endValue;

    @Override
    public final BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // Builds a separate float animation from each stored value and passes both to one split
        // animation. Both fields must be non-null here.
        return new SplitDimensionPathKeyframeAnimation(this.startValue.createAnimation(), this.endValue.createAnimation());
    }

    @Override
    public final List<Keyframe<PointF>> getKeyframes() {
        // There is no single PointF keyframe list to return, so any caller that reads keyframes
        // generically gets this exception.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        // Reports static only when both parts are static. For example, a static startValue with an
        // animated endValue gives false. Both fields are dereferenced.
        return startValue.isStatic() && endValue.isStatic();
    }

    public SplitDimensionAnimatableValue(FloatAnimatableValue startValue, FloatAnimatableValue endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

}
