/*
 * Wraps the fragment's footer continue callback as a no-argument function. Each invoke calls
 * getFooter() again, so whichever footer the fragment holds at click time is the one used.
 */
package com.melvizo.privomex.plugin.camera;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Forwards to the footer's continue action of the fragment.
public final class ContinueAction extends Lambda implements Function0 {
    public final VideoCaptureFragment fragment;

    public ContinueAction(VideoCaptureFragment videoCaptureFragment) {
        super(0);
        this.fragment = videoCaptureFragment;
    }

    @Override
    public final Unit invoke() {
        this.fragment.getFooter().getOnContinue().invoke();
        return Unit.INSTANCE;
    }
}
