/*
 * Counts down a recording time limit in one-second steps, passing each remaining time to onTick
 * and the end to onFinish. The fragment constructor wires these to showRemainingTime and
 * stopRecording on the owner.
 */
package com.melvizo.privomex.plugin.camera;

import android.os.CountDownTimer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RecordingCountDownTimer extends CountDownTimer {
    public final VideoCaptureFragment owner;
    public final Function1<? super Long, Unit> onTick;
    public final Function0<Unit> onFinish;

    public RecordingCountDownTimer(long milliseconds, VideoCaptureFragment owner) {
        // Ticks every 1000 ms; for 5000 ms the callbacks see about 5000, 4000, 3000, 2000, 1000
        // remaining, then onFinish.
        super(milliseconds, 1000);
        this.owner = owner;
        this.onTick = millisRemaining -> {
            owner.showRemainingTime(millisRemaining);
            return Unit.INSTANCE;
        };
        this.onFinish = () -> {
            owner.stopRecording();
            return Unit.INSTANCE;
        };
    }

    /** A timer that hands each tick and the end to the given functions. */
    public RecordingCountDownTimer(long milliseconds, Function1<? super Long, Unit> onTick, Function0<Unit> onFinish) {
        super(milliseconds, 1000);
        // No owner here; only the supplied functions are used.
        this.owner = null;
        this.onTick = onTick;
        this.onFinish = onFinish;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisRemaining) {
        onTick.invoke(millisRemaining);
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        onFinish.invoke();
    }
}
