/*
 * Starts the fragment's capture with true when invoked, returning Unit so it fits a no-argument
 * Kotlin function.
 */
package com.melvizo.privomex.plugin.camera;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class StartCaptureAction extends Lambda implements Function0 {
    public final VideoCaptureFragment fragment;

    public StartCaptureAction(VideoCaptureFragment videoCaptureFragment) {
        super(0);
        this.fragment = videoCaptureFragment;
    }

    public final Object invoke() {
        this.fragment.startCapture(true);
        return Unit.INSTANCE;
    }
}
