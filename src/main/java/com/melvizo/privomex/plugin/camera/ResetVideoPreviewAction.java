/*
 * Discards a recorded video and returns the fragment to live preview. It stops playback, deletes
 * the recorded file and clears the reference, then hides the playback container and shows the
 * preview container. resetCapture runs last. Every read of videoCapturePart throws if that field
 * was never set.
 */
package com.melvizo.privomex.plugin.camera;

import android.view.View;
import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ResetVideoPreviewAction extends Lambda implements Function0 {
    public final VideoCaptureFragment fragment;

    public ResetVideoPreviewAction(VideoCaptureFragment videoCaptureFragment) {
        super(0);
        this.fragment = videoCaptureFragment;
    }

    @Override
    public final Object invoke() {
        VideoCapturePart videoCapturePart = this.fragment.videoCapturePart;
        VideoCapturePart videoCapturePart2 = null;
        // videoCapturePart is set later in the fragment's life; reading it unset throws
        // UninitializedPropertyAccessException.
        if (videoCapturePart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoCapturePart");
            throw null;
        }
        // Playback is stopped first, so the video view no longer uses the file when it is deleted.
        videoCapturePart.getBinding().videoView.stopPlayback();
        File file = this.fragment.recordedFile;
        if (file != null) {
            // The delete result is ignored; the reference is cleared below either way.
            file.delete();
        }
        VideoCaptureFragment videoCaptureFragment = this.fragment;
        videoCaptureFragment.recordedFile = null;
        VideoCapturePart videoCapturePart3 = videoCaptureFragment.videoCapturePart;
        if (videoCapturePart3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoCapturePart");
            throw null;
        }
        videoCapturePart3.getBinding().playbackContainer.setVisibility(View.GONE);
        VideoCapturePart videoCapturePart4 = this.fragment.videoCapturePart;
        if (videoCapturePart4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoCapturePart");
        } else {
            videoCapturePart2 = videoCapturePart4;
        }
        videoCapturePart2.getBinding().previewContainer.setVisibility(View.VISIBLE);
        // Runs after the views are back in preview state.
        this.fragment.resetCapture();
        return Unit.INSTANCE;
    }
}
