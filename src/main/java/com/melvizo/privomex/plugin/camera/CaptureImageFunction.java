package com.melvizo.privomex.plugin.camera;

import java.util.concurrent.ExecutorService;

import cb.Unit;
import nb.Function0;
import ob.FunctionReferenceImpl;
import ob.Intrinsics;

/**
 * Bound reference to ImageCaptureFragment.captureImage. Its body also reads the fragment's
 * imageCapture and executor directly.
 */
public final class CaptureImageFunction extends FunctionReferenceImpl implements Function0<Unit> {
    public CaptureImageFunction(Object obj) {
        super(0, obj, ImageCaptureFragment.class, "captureImage", "captureImage()V", 0);
    }

    @Override // nb.Function0
    public final Unit invoke() {
        ImageCaptureFragment receiver = (ImageCaptureFragment) this.receiver;
        androidx.camera.core.f_2 imageCapture = receiver.imageCapture;
        // While imageCapture is still null, the call does nothing, so an early capture request is
        // dropped instead of failing.
        if (imageCapture != null) {
            // The executor is lazy, so the first capture creates it.
            Object value = receiver.executor.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-executor>(...)");
            imageCapture.M((ExecutorService) value, new CaptureImageCallback(receiver));
        }
        return Unit.INSTANCE;
    }
}
