/*
 * A no-argument Kotlin function bound to an ImageCaptureFragment; invoking it calls
 * checkCameraPermission and returns Unit, so the check can be handed over as a callback.
 */
package com.melvizo.privomex.plugin.camera;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function0;

public final class CheckCameraPermissionFunction extends FunctionReferenceImpl implements Function0 {
    public CheckCameraPermissionFunction(Object obj) {
        super(0, obj, ImageCaptureFragment.class, "checkCameraPermission", "checkCameraPermission()V", 0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        ((ImageCaptureFragment) this.receiver).checkCameraPermission();
        return Unit.INSTANCE;
    }
}
