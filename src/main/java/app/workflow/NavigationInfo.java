package app.workflow;

import com.melvizo.privomex.model.step.Step;

/**
 * The step a link leads to, and whether the move is animated.
 */
public final class NavigationInfo {
    public final Step target;
    public final boolean animated;

    public NavigationInfo(Step target, boolean animated) {
        this.target = target;
        this.animated = animated;
    }
}
