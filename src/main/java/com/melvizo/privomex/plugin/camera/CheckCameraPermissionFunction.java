package com.melvizo.privomex.plugin.camera;

import cb.Unit;
import ob.FunctionReferenceImpl;
import nb.Function0;

/**
 * Bound reference to ImageCaptureFragment.checkCameraPermission, usable wherever a no-argument
 * callback returning Unit is expected.
 */
public final class CheckCameraPermissionFunction extends FunctionReferenceImpl implements Function0<Unit> {
    public CheckCameraPermissionFunction(Object obj) {
        super(0, obj, ImageCaptureFragment.class, "checkCameraPermission", "checkCameraPermission()V", 0);
    }

    @Override // nb.Function0
    public final Unit invoke() {
        ((ImageCaptureFragment) this.receiver).checkCameraPermission();
        return Unit.INSTANCE;
    }
}
