/*
 * A FrameLayout that holds the camera step's layout and switches it between a permission-request
 * pane and a live preview. Both switches first hide the progress bar and the photo container. The
 * constructor inflates the binding into this view. It then forces the lazy permission text and
 * inserts it at the top of the permission container, so that text exists before any caller can
 * read or change it. The click setters wrap a Function0 for the capture, permission and recapture
 * buttons. The three static click handlers only invoke the function they are given and ignore the
 * view.
 */
package com.melvizo.privomex.plugin.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import app.ui.action.ActionButtonFactory;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import listeners.CameraClickListener;
import listeners.PermissionClickListener;
import listeners.RecaptureClickListener;

public final class CameraStepView extends FrameLayout {
    public final ActionButtonFactory host;
    public final CameraStepBinding binding;
    /**
     * Built by PermissionDeniedSnackbar on first read. Every later read returns that same
     * TextView.
     */
    public final Lazy permissionTextLazy;

    private final TextView getRequestPermissionTv() {
        return (TextView)permissionTextLazy.getValue();
    }

    /**
     * `enabled` affects only the request button. The three panes are set the same way whatever its
     * value.
     */
    public final void showPermissionRequest(boolean enabled) {
        hideProgress();
        binding.photoContainer.setVisibility(View.GONE);
        binding.requestPermissionContainer.setVisibility(View.VISIBLE);
        // The preview is set INVISIBLE rather than GONE, so it keeps its layout space
        // while the permission pane is shown.
        binding.previewContainer.setVisibility(View.INVISIBLE);
        // The request button is removed from layout entirely (GONE) when the step is disabled. The
        // explanatory text stays visible.
        binding.requestPermissionBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public final void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
    }

    public final void showPreview() {
        hideProgress();
        binding.photoContainer.setVisibility(View.GONE);
        binding.requestPermissionContainer.setVisibility(View.GONE);
        binding.previewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The text is the denied-permission string from the constructor until setPermissionMessage
     * replaces it.
     */
    public final String getPermissionMessage() {
        return this.getRequestPermissionTv().getText().toString();
    }

    public final void setPermissionMessage(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.getRequestPermissionTv().setText((CharSequence)value);
    }

    public final ImageView getPhotoImageView() {
        ImageView photoIv = this.binding.photoImageView;
        Intrinsics.checkNotNullExpressionValue(photoIv, (String)"binding.photoIv");
        return photoIv;
    }

    /**
     * Before the first layout pass this returns 0, because the container has not been measured
     * yet.
     */
    public final int getPreviewHeight() {
        return this.binding.previewContainer.getHeight();
    }

    public final PreviewView getPreviewView() {
        PreviewView previewView = this.binding.previewView;
        Intrinsics.checkNotNullExpressionValue(previewView, (String)"binding.previewView");
        return previewView;
    }

    public final void setOnCameraClickListener(final Function0<Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Each call replaces the button's previous listener rather than adding another.
        this.binding.cameraCaptureBtn.setOnClickListener((View.OnClickListener)(new CameraClickListener(listener, 0)));
    }

    public final void setOnPermissionClickListener(final Function0<Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.binding.requestPermissionBtn.setOnClickListener((View.OnClickListener)(new PermissionClickListener(listener, 0)));
    }

    public final void setOnRecaptureClickListener(final Function0<Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.binding.recaptureImageBtn.setOnClickListener((View.OnClickListener)(new RecaptureClickListener(listener, 0)));
    }

    public CameraStepView(Context context, ActionButtonFactory host, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        this.host = host;
        // The binding adds the inflated layout as a child of this view.
        CameraStepBinding inflatedBinding = CameraStepBinding.inflate(LayoutInflater.from(context), this);
        Intrinsics.checkNotNullExpressionValue(inflatedBinding, (String)"inflate(LayoutInflater.from(context), this, true)");
        this.binding = inflatedBinding;
        // `host` is assigned above because the lazy initializer passes `stepView.host` to the
        // styler. Forcing it before that assignment would pass null.
        this.permissionTextLazy = LazyKt.lazy((Function0)(new PermissionDeniedSnackbar(context, this)));
        // Reading the getter here forces the lazy text. Index 0 places it ahead of the request
        // button inside the container.
        this.binding.requestPermissionContainer.addView((View)this.getRequestPermissionTv(), 0);
    }

    /**
     * Kotlin's "$listener" label marks a captured value, and the check rejects a null function
     * before it is invoked.
     */
    public static final void onCameraClick(final Function0 listener, View it) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        listener.invoke();
    }

    public static final void onPermissionClick(final Function0 listener, View it) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        listener.invoke();
    }

    public static final void onRecaptureClick(final Function0 listener, View it) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        listener.invoke();
    }
}
