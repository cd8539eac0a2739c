package app.animation.value;

import android.graphics.PointF;

import java.util.List;

import animatable.KeyframeListValue;

import keyframe.KeyframeAnimation;
import keyframe.PointKeyframeAnimation;

import timeline.Keyframe;

public final class PointAnimatableValue extends KeyframeListValue {
    public PointAnimatableValue(List<Keyframe<PointF>> list) {
        super(list, 1);
    }

    @Override
    public final KeyframeAnimation<PointF, PointF> createAnimation() {
        // Each call builds a new point animation from the stored keyframes; instances are never
        // reused.
        return new PointKeyframeAnimation((List) this.keyframes);
    }
}
