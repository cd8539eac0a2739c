package app.animation.value;

import java.util.List;

import animatable.KeyframeListValue;

import keyframe.AlternateColorKeyframeAnimation;
import keyframe.ColorKeyframeAnimation;
import keyframe.KeyframeAnimation;

public final class ColorAnimatableValue extends KeyframeListValue {
    // Selects which keyframe animation is created: 0 or any other value.
    public final int type;

    @Override
    public final KeyframeAnimation createAnimation() {
        int i = this.type;
        // Only type 0 gets the plain color animation; every other value, negatives included, falls
        // through to the alternate one.
        if (i == 0) {
            return new ColorKeyframeAnimation((List) this.keyframes);
        }
        return new AlternateColorKeyframeAnimation((List) this.keyframes);
    }

    public ColorAnimatableValue(List list, int type) {
        super(list, 1);
        this.type = type;
    }
}
