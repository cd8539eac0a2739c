/*
 * Wraps a list of color keyframes and builds a Lottie keyframe animation from it. The type field
 * picks the animation class each time createAnimation runs.
 */
package app.animation.value;

import java.util.List;

import animatable.KeyframeListValue;

import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public final class ColorAnimatableValue extends KeyframeListValue {
    // Selects which keyframe animation is created: 0 or any other value.
    public final int type;

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        int i = this.type;
        // Only 0 selects the plain color animation. For example, type 1 or -3 both fall through to
        // GradientColorKeyframeAnimation.
        if (i == 0) {
            // The raw List cast passes the keyframes unchecked, so the entries must already hold
            // values that the chosen animation accepts.
            return new ColorKeyframeAnimation((List) this.keyframes);
        }
        return new GradientColorKeyframeAnimation((List) this.keyframes);
    }

    public ColorAnimatableValue(List list, int type) {
        super(list, 1);
        this.type = type;
    }
}
