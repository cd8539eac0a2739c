/*
 * Collects trim-path contents and applies them to a Path from the last added to the first,
 * skipping null and hidden ones.
 */
package app.viewmodel;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;

public final class PathAnimationList {
    public final ArrayList keyframes = new ArrayList<>();

    public final void applyTo(Path path) {
        int size = keyframes.size() - 1;
        while (size >= 0) {
            TrimPathContent keyframe = (TrimPathContent) keyframes.get(size);
            if (keyframe != null && !keyframe.isHidden()) {
                // Start and end are percentages scaled to 0–1, and the offset in degrees is
                // divided by 360; for example, start 25 gives 0.25 and offset 90 gives 0.25.
                Utils.applyTrimPathIfNeeded(path, keyframe.getStart().getValue() / 100.0F, keyframe.getEnd().getValue() / 100.0F, keyframe.getOffset().getValue() / 360.0F);
            }
            size += -1;
        }
    }

    public final void add(TrimPathContent trimPath) {
        keyframes.add(trimPath);
    }
}
