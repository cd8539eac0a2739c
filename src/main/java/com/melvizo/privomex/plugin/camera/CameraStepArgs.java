package com.melvizo.privomex.plugin.camera;

import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.EmailStepView;

/**
 * Bundles the step configuration with the enabled flag that CameraStepView uses for its permission
 * button.
 */
public final class CameraStepArgs {
    public final EmailStepView configuration;
    public final boolean enabled;
    /** The same flag as the photo step reads it: whether the step is the flow's last. */
    public final boolean isLastStep;

    public CameraStepArgs(EmailStepView fragmentStepConfiguration, boolean enabled) {
        super();
        // A null configuration fails here at construction.
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration, "fragmentStepConfiguration");
        this.configuration = fragmentStepConfiguration;
        this.enabled = enabled;
        this.isLastStep = enabled;
    }
}
