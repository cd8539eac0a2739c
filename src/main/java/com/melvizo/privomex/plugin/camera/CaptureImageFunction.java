/*
 * A no-argument Kotlin function bound to an ImageCaptureFragment and reported as its captureImage
 * method, which takes a picture when invoked.
 */
package com.melvizo.privomex.plugin.camera;

import androidx.camera.core.ImageCapture;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class CaptureImageFunction extends FunctionReferenceImpl implements Function0 {
    public CaptureImageFunction(Object obj) {
        super(0, obj, ImageCaptureFragment.class, "captureImage", "captureImage()V", 0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        ImageCaptureFragment receiver = (ImageCaptureFragment) this.receiver;
        ImageCapture imageCapture = receiver.imageCapture;
        if (imageCapture != null) {
            // Does nothing while the fragment's imageCapture is null. Otherwise the picture is
            // taken on the fragment's executor, and the result goes to an ImageCaptureCallback2
            // for the same fragment.
            Object value = receiver.executor.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-executor>(...)");
            imageCapture.takePicture((ExecutorService) value, new ImageCaptureCallback2(receiver));
        }
        return Unit.INSTANCE;
    }
}
