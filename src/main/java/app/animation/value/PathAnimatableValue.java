/*
 * Wraps one keyframe list and builds either a path animation or an integer animation from it,
 * depending on the stored type.
 */
package app.animation.value;

import java.util.List;

import animatable.KeyframeListValue;

import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;

public final class PathAnimatableValue extends KeyframeListValue {
    // Selects which keyframe animation is created: 0 or any other value.
    public final int type;

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        int i = this.type;
        // Only 0 selects PathKeyframeAnimation, and every other value, negative ones included,
        // yields IntegerKeyframeAnimation.
        if (i == 0) {
            return new PathKeyframeAnimation((List) this.keyframes);
        }
        return new IntegerKeyframeAnimation((List) this.keyframes);
    }

    /**
     * The list is untyped, so nothing checks that its keyframes match the animation that type will
     * later select.
     */
    public PathAnimatableValue(List list, int type) {
        super(list, 1);
        this.type = type;
    }
}
