/*
 * Builds the view binding for a VideoCapturePart the first time its Lazy is read. invoke inflates
 * the step layout with the part as parent, attaches it, then looks up each required child in a
 * fixed order. The first child that cannot be found ends the chain and throws. If every child is
 * found, the root and nine of the children are packed into a VideoCaptureStepBinding.
 */
package com.melvizo.privomex.plugin.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvizo.privomex.plugin.camera.videocapture.view.AutoFitVideoView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.AppUtils;

// Inflates the video capture layout into the part and binds its views.
public final class BindingLazyInit extends Lambda implements Function0 {
    public final Context context;
    public final VideoCapturePart owner;

    public BindingLazyInit(Context context, VideoCapturePart videoCapturePart) {
        // Arity 0 tells the Kotlin Lambda base that this function takes no arguments, matching
        // Function0.
        super(0);
        this.context = context;
        this.owner = videoCapturePart;
    }

    @Override
    public final Object invoke() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        VideoCapturePart videoCapturePart = this.owner;
        // Passing the part as parent lets the layout's root params resolve against it. false
        // defers attaching to the explicit addView on the next line.
        View view = inflater.inflate(R.layout.video_capture_step, videoCapturePart, false);
        videoCapturePart.addView(view);
        // i always holds the ID being checked, so when a lookup fails the exception below names
        // that exact view.
        int i = R.id.buttonContainer;
        // The button container is only checked for presence; it is not handed to the binding.
        if ((LinearLayout) AppUtils.findViewByIdRecursive(view, i) != null) {
            i = R.id.cameraCaptureBtn;
            FloatingActionButton cameraCaptureBtn = (FloatingActionButton) AppUtils.findViewByIdRecursive(view, i);
            if (cameraCaptureBtn != null) {
                i = R.id.continueBtn;
                MaterialButton continueBtn = (MaterialButton) AppUtils.findViewByIdRecursive(view, i);
                if (continueBtn != null) {
                    i = R.id.previewContainer;
                    FrameLayout previewContainer = (FrameLayout) AppUtils.findViewByIdRecursive(view, i);
                    if (previewContainer != null) {
                        i = R.id.recaptureVideoBtn;
                        MaterialButton recaptureVideoBtn = (MaterialButton) AppUtils.findViewByIdRecursive(view, i);
                        if (recaptureVideoBtn != null) {
                            i = R.id.requestPermissionBtn;
                            MaterialButton requestPermissionBtn = (MaterialButton) AppUtils.findViewByIdRecursive(view, i);
                            if (requestPermissionBtn != null) {
                                i = R.id.requestPermissionContainer;
                                LinearLayout requestPermissionContainer = (LinearLayout) AppUtils.findViewByIdRecursive(view, i);
                                if (requestPermissionContainer != null) {
                                    i = R.id.textureView;
                                    TextureView textureView = (TextureView) AppUtils.findViewByIdRecursive(view, i);
                                    if (textureView != null) {
                                        i = R.id.videoContainer;
                                        RelativeLayout videoContainer = (RelativeLayout) AppUtils.findViewByIdRecursive(view, i);
                                        if (videoContainer != null) {
                                            i = R.id.videoView;
                                            AutoFitVideoView videoView = (AutoFitVideoView) AppUtils.findViewByIdRecursive(view, i);
                                            if (videoView != null) {
                                                // The inflated root is cast to FrameLayout, so the
                                                // layout's top element must be one or this cast
                                                // throws.
                                                return new VideoCaptureStepBinding((FrameLayout) view, cameraCaptureBtn, continueBtn, previewContainer, recaptureVideoBtn, requestPermissionBtn, requestPermissionContainer, textureView, videoContainer, videoView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. For example, if continueBtn is absent, i is
        // R.id.continueBtn at that point and its resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
