/*
 * Builds a document-capture screen as a FrameLayout that inflates its child layout lazily and
 * shows a centered camera-permission-denied message. The constructor sets up lazy holders for the
 * binding and the message, then calls addRequestPermissionView, which reads both. Reading the
 * binding inflates and attaches the layout. Building the message reads the binding itself to use
 * its root as the parent. lifecycleOwner must be assigned before that happens, since the message
 * initializer passes it on.
 */
package com.melvizo.privomex.plugin.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.action.ActionButtonFactory;
import app.util.CommonUtilsKt;
import ui.workflowstep.Alignment;
import com.melvizo.privomex.ui.base.HintTextView;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class DocumentCaptureView extends FrameLayout {
    /**
     * Holds the DocumentCaptureBinding; the first getValue inflates the layout and adds it as a
     * child, and later reads return the same views.
     */
    public final Lazy bindingLazy;
    /**
     * Handed to createErrorTextView when the permission message is built.
     */
    public final ActionButtonFactory lifecycleOwner;
    /**
     * Lazy holder for the permission message HintTextView, built on first read through
     * PermissionMessageInitializer.
     */
    public final Lazy requestPermissionTv;

    public DocumentCaptureView(Context context, ActionButtonFactory lifecycleOwner,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");

        // Assigned before addRequestPermissionView runs, because building the message reads this
        // field.
        this.lifecycleOwner = lifecycleOwner;
        requestPermissionTv = LazyKt.lazy(new PermissionMessageInitializer());
        bindingLazy = LazyKt.lazy(new DocumentCaptureBindingInflater(context, this));
        // Forces both lazies inside the constructor, so the layout is inflated and the message
        // attached as soon as the view exists.
        addRequestPermissionView();
    }

    public final void addRequestPermissionView() {
        // Index 0 places the message before any children the container already holds from the
        // layout.
        getView().requestPermissionContainer.addView(getRequestPermissionTv(), 0);
    }

    public final HintTextView getRequestPermissionTv() {
        return (HintTextView) requestPermissionTv.getValue();
    }

    public final DocumentCaptureBinding getView() {
        return (DocumentCaptureBinding) bindingLazy.getValue();
    }

    /**
     * Produces the binding: inflates without attaching, adds the view by hand, then looks up each
     * required child by id and fails on the first one missing.
     */
    public static final class DocumentCaptureBindingInflater extends Lambda implements Function0 {
        public final Context context;
        public final DocumentCaptureView captureView;

        public DocumentCaptureBindingInflater(Context context, DocumentCaptureView captureView) {
            super(0);

            this.context = context;
            this.captureView = captureView;
        }

        public final Object invoke() {
            // The parent is passed only for layout params; false keeps it unattached until the
            // explicit addView below.
            View view = LayoutInflater.from(this.context).inflate(R.layout.document_capture_step, this.captureView, false);
            this.captureView.addView(view);
            // id is reassigned before each lookup, so when one returns null it still names the
            // missing view; e.g. if previewView is absent the chain stops with id equal to
            // R.id.previewView.
            int id = R.id.cameraCaptureBtn;
            FloatingActionButton captureButton = (FloatingActionButton) ViewBindings.findChildViewById(view, id);
            if (captureButton != null) {
                id = R.id.keepScanBtn;
                MaterialButton keepScan = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (keepScan != null) {
                    id = R.id.photoContainer;
                    FrameLayout photoContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (photoContainer != null) {
                        id = R.id.photoIv;
                        ImageView photoIv = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (photoIv != null) {
                            id = R.id.previewContainer;
                            FrameLayout previewContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                            if (previewContainer != null) {
                                id = R.id.previewView;
                                PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(view, id);
                                if (previewView != null) {
                                    id = R.id.recaptureDocumentBtn;
                                    MaterialButton recaptureBtn = (MaterialButton) ViewBindings.findChildViewById(view,
                                            id);
                                    if (recaptureBtn != null) {
                                        id = R.id.requestPermissionBtn;
                                        MaterialButton pmBtnR = (MaterialButton) ViewBindings.findChildViewById(view, id);
                                        if (pmBtnR != null) {
                                            id = R.id.requestPermissionContainer;
                                            LinearLayout requestBtnContainer = (LinearLayout) ViewBindings.findChildViewById(
                                                    view, id);
                                            if (requestBtnContainer != null) {
                                                // Reached only when all nine children were found;
                                                // the inflated root is cast to FrameLayout, so the
                                                // layout's root must be one.
                                                return new DocumentCaptureBinding((FrameLayout) view, captureButton,
                                                        keepScan, photoContainer, photoIv, previewContainer,
                                                        previewView, recaptureBtn, pmBtnR, requestBtnContainer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Only reached after a failed lookup, with id holding that view's id for the message.
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    /**
     * Inner class so it can call getView() and read lifecycleOwner of the enclosing view.
     */
    private final class PermissionMessageInitializer extends Lambda implements Function0 {
        PermissionMessageInitializer() {
            super(0);
        }

        public final Object invoke() {
            // getView() here inflates the layout if the binding was not read yet; its root serves
            // as the parent for the new text view.
            HintTextView textView = CommonUtilsKt.createErrorTextView(
                    getView().root, lifecycleOwner, Alignment.START);
            String message = textView.getResources().getString(R.string.camera_permission_denied);

            // Full width with wrapped height, so the center gravity below centers the text across
            // the container; size is 18 in scaled pixels.
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(message);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            return textView;
        }
    }
}
