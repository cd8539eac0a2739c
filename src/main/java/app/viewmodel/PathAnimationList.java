package app.viewmodel;

import android.graphics.Path;

import app.anim.content.TrimPath;
import app.anim.util.PathUtils;

import java.util.ArrayList;

public final class PathAnimationList {
    public final ArrayList keyframes = new ArrayList<>();

    public final void applyTo(Path path) {
        int size = keyframes.size() - 1;
        // Trims are applied from the last added to the first.
        while (size >= 0) {
            TrimPath keyframe = (TrimPath) keyframes.get(size);
            PathUtils.Shared shared = PathUtils.shared;
            if (keyframe != null && !keyframe.hidden) {
                // Hidden or null entries are skipped. Start and end are percentages and offset is
                // degrees: 25 becomes 0.25 and 90° becomes 0.25.
                PathUtils.applyTrim(path, keyframe.start.getValue() / 100.0F, keyframe.end.getValue() / 100.0F, keyframe.offset.getValue() / 360.0F);
            }
            size += -1;
        }
    }

    public final void add(TrimPath trimPath) {
        keyframes.add(trimPath);
    }
}
