/*
 * Holds the views of video_capture_step in final fields for the video step: the record button, the
 * live preview on a TextureView, the playback pane with its AutoFitVideoView, and the permission
 * pane. Ten views come through the constructor and sixteen fields are filled, because some views
 * are published under two or three names. getRoot returns the FrameLayout root for ViewBinding.
 */
package com.melvizo.privomex.plugin.camera;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvizo.privomex.plugin.camera.videocapture.view.AutoFitVideoView;

/**
 * The views of video_capture_step. The video step reads some of them under the name of their job:
 * the record button (cameraCaptureBtn), the camera preview (previewContainer), the playback pane
 * (videoContainer) and the permission pane (requestPermissionContainer).
 */
public final class VideoCaptureStepBinding implements ViewBinding {
    public final FrameLayout root;
    /**
     * cameraCaptureBtn, captureButton and recordButton all hold one button, so a listener or
     * visibility set through any of the three names applies to that single button.
     */
    public final FloatingActionButton cameraCaptureBtn;
    public final FloatingActionButton captureButton;
    public final FloatingActionButton recordButton;
    public final MaterialButton continueBtn;
    public final FrameLayout previewContainer;
    public final FrameLayout cameraPreviewLayout;
    public final MaterialButton recaptureVideoBtn;
    public final MaterialButton requestPermissionBtn;
    public final LinearLayout requestPermissionContainer;
    public final LinearLayout permissionLayout;
    public final TextureView textureView;
    /**
     * videoContainer, playbackContainer and videoPreviewLayout hold one RelativeLayout, so showing
     * or hiding it under any of these names affects all three.
     */
    public final RelativeLayout videoContainer;
    public final RelativeLayout playbackContainer;
    public final RelativeLayout videoPreviewLayout;
    public final AutoFitVideoView videoView;

    /**
     * textureView, videoView, continueBtn, recaptureVideoBtn and requestPermissionBtn have no
     * alias; the other four non-root views each fill two or three fields, which is how ten
     * parameters give sixteen fields.
     */
    public VideoCaptureStepBinding(FrameLayout root, FloatingActionButton cameraCaptureBtn, MaterialButton continueBtn, FrameLayout previewContainer, MaterialButton recaptureVideoBtn, MaterialButton requestPermissionBtn, LinearLayout requestPermissionContainer, TextureView textureView, RelativeLayout videoContainer, AutoFitVideoView videoView) {
        this.root = root;
        this.cameraCaptureBtn = cameraCaptureBtn;
        this.captureButton = cameraCaptureBtn;
        this.recordButton = cameraCaptureBtn;
        this.continueBtn = continueBtn;
        this.previewContainer = previewContainer;
        this.cameraPreviewLayout = previewContainer;
        this.recaptureVideoBtn = recaptureVideoBtn;
        this.requestPermissionBtn = requestPermissionBtn;
        this.requestPermissionContainer = requestPermissionContainer;
        this.permissionLayout = requestPermissionContainer;
        this.textureView = textureView;
        this.videoContainer = videoContainer;
        this.playbackContainer = videoContainer;
        this.videoPreviewLayout = videoContainer;
        this.videoView = videoView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
