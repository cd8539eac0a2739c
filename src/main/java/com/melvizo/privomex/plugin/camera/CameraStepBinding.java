/*
 * Inflates the camera step's layout into a given parent and gathers its ten child views into
 * public final fields, failing fast if any one is absent. `inflate` attaches the new view to the
 * parent itself, then looks up each id in a fixed order. The first lookup that returns null ends
 * the chain, and the id it last tried is named in the exception. `photoLayout`, `previewLayout`
 * and `cameraButton` hold the same objects as `photoContainer`, `previewContainer` and
 * `cameraCaptureBtn`, so changing a view through either name changes the one view.
 */
package com.melvizo.privomex.plugin.camera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import app.util.AppUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CameraStepBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final FloatingActionButton cameraCaptureBtn;
    public final FrameLayout photoContainer;
    public final ImageView photoImageView;
    public final FrameLayout previewContainer;
    public final PreviewView previewView;
    public final ProgressBar progressBar;
    public final MaterialButton recaptureImageBtn;
    public final MaterialButton requestPermissionBtn;
    public final LinearLayout requestPermissionContainer;
    // The photo step reads these three under the name of their job.
    public final FrameLayout photoLayout;
    public final FrameLayout previewLayout;
    public final FloatingActionButton cameraButton;

    @Override
    public final View getRoot() {
        return (View)this.rootView;
    }

    public CameraStepBinding(FrameLayout rootView, FloatingActionButton cameraCaptureBtn, FrameLayout photoContainer, ImageView photoImageView, FrameLayout previewContainer, PreviewView previewView, ProgressBar progressBar, MaterialButton recaptureImageBtn, MaterialButton requestPermissionBtn, LinearLayout requestPermissionContainer) {
        this.rootView = rootView;
        this.cameraCaptureBtn = cameraCaptureBtn;
        this.photoContainer = photoContainer;
        this.photoImageView = photoImageView;
        this.previewContainer = previewContainer;
        this.previewView = previewView;
        this.progressBar = progressBar;
        this.recaptureImageBtn = recaptureImageBtn;
        this.requestPermissionBtn = requestPermissionBtn;
        this.requestPermissionContainer = requestPermissionContainer;
        // These three aliases copy the references just stored, so, for example, hiding
        // `photoLayout` also hides `photoContainer`.
        this.photoLayout = photoContainer;
        this.previewLayout = previewContainer;
        this.cameraButton = cameraCaptureBtn;
    }

    public static CameraStepBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot false and then calling addView still leaves the layout as a
        // child of the parent. The parent must not be null, and each call adds one more copy of
        // the layout.
        View view = inflater.inflate(R.layout.image_capture_step, parent, false);
        parent.addView(view);
        // `viewId` is reassigned before every lookup, so at a failure it holds the id that was not
        // found. For example, a missing photo image leaves it at `R.id.photoIv` for the error
        // message.
        int viewId = R.id.cameraCaptureBtn;
        // Each result is cast to its expected widget type, so a view with the right id but the
        // wrong class throws ClassCastException instead of the missing-view error.
        FloatingActionButton captureButton = (FloatingActionButton) AppUtils.findViewByIdRecursive(view, viewId);
        if (captureButton != null) {
            viewId = R.id.photoContainer;
            FrameLayout photoLayout = (FrameLayout) AppUtils.findViewByIdRecursive(view, viewId);
            if (photoLayout != null) {
                viewId = R.id.photoIv;
                ImageView photoImage = (ImageView) AppUtils.findViewByIdRecursive(view, viewId);
                if (photoImage != null) {
                    viewId = R.id.previewContainer;
                    FrameLayout previewLayout = (FrameLayout) AppUtils.findViewByIdRecursive(view, viewId);
                    if (previewLayout != null) {
                        viewId = R.id.previewView;
                        PreviewView preview = (PreviewView) AppUtils.findViewByIdRecursive(view, viewId);
                        if (preview != null) {
                            viewId = R.id.progressBar;
                            ProgressBar progress = (ProgressBar) AppUtils.findViewByIdRecursive(view, viewId);
                            if (progress != null) {
                                viewId = R.id.recaptureImageBtn;
                                MaterialButton recaptureButton = (MaterialButton) AppUtils.findViewByIdRecursive(view, viewId);
                                if (recaptureButton != null) {
                                    viewId = R.id.requestPermissionBtn;
                                    MaterialButton permissionButton = (MaterialButton) AppUtils.findViewByIdRecursive(view, viewId);
                                    if (permissionButton != null) {
                                        viewId = R.id.requestPermissionContainer;
                                        LinearLayout permissionLayout = (LinearLayout) AppUtils.findViewByIdRecursive(view, viewId);
                                        if (permissionLayout != null) {
                                            // The inflated root is cast to FrameLayout, so the
                                            // layout's top element must be a FrameLayout.
                                            return new CameraStepBinding((FrameLayout)view, captureButton, photoLayout, photoImage, previewLayout, preview, progress, recaptureButton, permissionButton, permissionLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the full resource name of the id that failed, which becomes the
        // end of the message.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
