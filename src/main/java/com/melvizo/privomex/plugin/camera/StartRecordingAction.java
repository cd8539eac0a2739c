/*
 * Toggles video recording on the fragment. A call while recording stops it. Otherwise the call
 * marks recording as active, shows the recording views and starts a countdown when a time limit is
 * set. It then switches the capture button to the stop icon and the chronometer text to red.
 */
package com.melvizo.privomex.plugin.camera;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class StartRecordingAction extends Lambda implements Function0 {
    public final VideoCaptureFragment fragment;

    public StartRecordingAction(VideoCaptureFragment videoCaptureFragment) {
        super(0);
        this.fragment = videoCaptureFragment;
    }

    public final Object invoke() {
        // The same action serves as start and stop, chosen by the isRecording flag.
        if (this.fragment.isRecording) {
            this.fragment.stopRecording();
        } else {
            // Set first, so the next press during this recording takes the stop branch.
            this.fragment.isRecording = true;
            this.fragment.showRecordingViews();
            Number timeLimit = this.fragment.timeLimit;
            // With no limit, recording runs until pressed again; with timeLimit 30000 a 30-second
            // timer calls stopRecording at its end.
            if (timeLimit != null) {
                long milliseconds = timeLimit.longValue();
                this.fragment.countDownTimer = new RecordingCountDownTimer(milliseconds, this.fragment);
                RecordingCountDownTimer countDownTimer = this.fragment.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            }
            Context context = this.fragment.getContext();
            // Without a context the icon and colour stay unchanged, though the recording flag and
            // timer are already set.
            if (context != null) {
                VideoCapturePart videoCapturePart = this.fragment.videoCapturePart;
                if (videoCapturePart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("videoCapturePart");
                    throw null;
                }
                videoCapturePart.getBinding().captureButton.setImageDrawable(ResourcesCompat.getDrawable(this.fragment.getResources(), R.drawable.ic_stop, context.getTheme()));
                VideoCapturePart videoCapturePart2 = this.fragment.videoCapturePart;
                if (videoCapturePart2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("videoCapturePart");
                    throw null;
                }
                videoCapturePart2.getChronometerTv().setTextColor(ContextCompat.getColor(context, R.color.red));
            }
        }
        return Unit.INSTANCE;
    }
}
