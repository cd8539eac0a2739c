package com.melvizo.privomex.plugin.camera;

import android.os.CountDownTimer;

/**
 * Ticks every 1000 ms with the time left, and stops recording when it runs out. A 5000 ms limit
 * ticks near 5000, 4000 … then calls onFinish.
 */
public final class RecordingCountDownTimer extends CountDownTimer {
    public final VideoCaptureFragment owner;

    public RecordingCountDownTimer(long milliseconds, VideoCaptureFragment owner) {
        super(milliseconds, 1000);
        this.owner = owner;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisRemaining) {
        owner.showRemainingTime(millisRemaining);
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        owner.stopRecording();
    }
}
