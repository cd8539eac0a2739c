/*
 * Holds a typed list of PointF keyframes and turns it into a Lottie PointKeyframeAnimation when
 * createAnimation is called.
 */
package app.animation.value;

import android.graphics.PointF;

import java.util.List;

import animatable.KeyframeListValue;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

public final class PointAnimatableValue extends KeyframeListValue {
    public PointAnimatableValue(List<Keyframe<PointF>> list) {
        super(list, 1);
    }

    @Override
    public final BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // Each call returns a fresh PointKeyframeAnimation over the same stored keyframes. The raw
        // cast only loosens the generic type.
        return new PointKeyframeAnimation((List) this.keyframes);
    }
}
