package app.animation.value;

import java.util.List;

import animatable.KeyframeListValue;

import keyframe.AlternateShapeKeyframeAnimation;
import keyframe.KeyframeAnimation;
import keyframe.ShapeKeyframeAnimation;

public final class ShapeAnimatableValue extends KeyframeListValue {
    // Selects which keyframe animation is created: 0 or any other value.
    public final int type;

    @Override
    public final KeyframeAnimation createAnimation() {
        int i = this.type;
        // Only type 0 gets the plain shape animation; every other value, negatives included, falls
        // through to the alternate one.
        if (i == 0) {
            return new ShapeKeyframeAnimation((List) this.keyframes);
        }
        // Any non-zero type ends up here, not just one specific value.
        return new AlternateShapeKeyframeAnimation((List) this.keyframes);
    }

    public ShapeAnimatableValue(List list, int type) {
        super(list, 1);
        this.type = type;
    }
}
