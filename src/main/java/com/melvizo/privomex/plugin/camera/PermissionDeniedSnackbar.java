/*
 * Builds the centered info text that the camera step shows when camera permission is denied.
 * CameraStepView wraps it in a Kotlin lazy, so invoke normally runs once, during the view's
 * constructor.
 */
package com.melvizo.privomex.plugin.camera;

import android.content.Context;

import app.ui.TextStyles;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import ui.workflowstep.Alignment;

public final class PermissionDeniedSnackbar extends Lambda implements Function0 {
    public final Context context;
    public final CameraStepView stepView;

    @Override
    public final Object invoke() {
        TextStyles.Styler styler = TextStyles.styler;
        Context context = this.context;
        // The string comes from the step view's resources, while the separately passed context
        // goes to the styler.
        String message = stepView.getResources().getString(R.string.camera_permission_denied);
        Intrinsics.checkNotNullExpressionValue(message, (String)"resources.getString(R.st\u2026camera_permission_denied)");
        // `host` is read at call time, so it must already be set on the step view.
        return styler.createInfoText(context, message, Alignment.CENTER, stepView.host);
    }

    public PermissionDeniedSnackbar(Context context, CameraStepView stepView) {
        super(0);
        this.context = context;
        this.stepView = stepView;
    }
}
