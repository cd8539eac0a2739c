package com.melvizo.privomex.plugin.camera;

import ob.Lambda;
import nb.Function0;
import cb.Unit;

/**
 * Zero-argument callback that calls startCapture with true, for places expecting a Function0.
 */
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
