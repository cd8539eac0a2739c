package app.animation.value;

import java.util.List;

import animatable.KeyframeListValue;

import keyframe.FloatKeyframeAnimation;
import keyframe.KeyframeAnimation;

import timeline.Keyframe;

public final class FloatAnimatableValue extends KeyframeListValue {
    public FloatAnimatableValue(List<Keyframe<Float>> list) {
        super(list, 1);
    }

    @Override
    public final KeyframeAnimation<Float, Float> createAnimation() {
        // Each call builds a new animation from the stored keyframes, so callers must not expect a
        // shared instance.
        return new FloatKeyframeAnimation((List) this.keyframes);
    }
}
