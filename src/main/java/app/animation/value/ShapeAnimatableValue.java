/*
 * Wraps one keyframe list and builds either a shape animation or a scale animation from it,
 * depending on the stored type.
 */
package app.animation.value;

import java.util.List;

import animatable.KeyframeListValue;

import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;

public final class ShapeAnimatableValue extends KeyframeListValue {
    // Selects which keyframe animation is created: 0 or any other value.
    public final int type;

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        int i = this.type;
        // Only 0 yields ShapeKeyframeAnimation. For example, type 1 or 7 both yield
        // ScaleKeyframeAnimation over the same keyframes.
        if (i == 0) {
            return new ShapeKeyframeAnimation((List) this.keyframes);
        }
        return new ScaleKeyframeAnimation((List) this.keyframes);
    }

    /**
     * The untyped list is not checked here, so its entries must suit whichever animation type will
     * select.
     */
    public ShapeAnimatableValue(List list, int type) {
        super(list, 1);
        this.type = type;
    }
}
