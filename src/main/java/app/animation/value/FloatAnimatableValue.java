/*
 * Holds a typed list of Float keyframes and turns it into a Lottie FloatKeyframeAnimation on
 * demand.
 */
package app.animation.value;

import java.util.List;

import animatable.KeyframeListValue;

import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

public final class FloatAnimatableValue extends KeyframeListValue {
    public FloatAnimatableValue(List<Keyframe<Float>> list) {
        super(list, 1);
    }

    @Override
    public final BaseKeyframeAnimation<Float, Float> createAnimation() {
        // Builds a new animation on every call over the same stored keyframe list, so repeated
        // calls do not share animation state.
        return new FloatKeyframeAnimation((List) this.keyframes);
    }
}
