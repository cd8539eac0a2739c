/*
 * Keeps the views of document_capture_step in final fields so the capture step can reach them
 * without id lookups. Ten views come in through the constructor, and five of them are also
 * published under a second name, so those fields form pairs that hold the same object. getRoot
 * returns the FrameLayout root for ViewBinding.
 */
package com.melvizo.privomex.plugin.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The views of document_capture_step. DocumentCaptureStep2 reads some of them under the name of
 * their job: the add-page button (keepScanBtn), the camera container (previewContainer), the
 * discard button (recaptureDocumentBtn) and the permission button and container.
 */
public final class DocumentCaptureBinding implements ViewBinding {
    public final FrameLayout root;
    public final FloatingActionButton captureButton;
    public final MaterialButton keepScanBtn;
    /**
     * Same object as keepScanBtn, so a change made through either name, such as visibility or a
     * click listener, applies to the one button.
     */
    public final MaterialButton addPageButton;
    public final FrameLayout photoContainer;
    public final ImageView photoIv;
    public final FrameLayout previewContainer;
    /**
     * Same FrameLayout as previewContainer, just as discardButton, permissionButton and
     * permissionContainer below each repeat the field before them.
     */
    public final FrameLayout cameraContainer;
    public final PreviewView previewView;
    public final MaterialButton recaptureDocumentBtn;
    public final MaterialButton discardButton;
    public final MaterialButton requestPermissionBtn;
    public final MaterialButton permissionButton;
    public final LinearLayout requestPermissionContainer;
    public final LinearLayout permissionContainer;

    /**
     * Each alias is assigned from the same parameter as its partner, so the two can never differ;
     * giving an alias a view of its own would need a new parameter, since nothing else fills it.
     */
    public DocumentCaptureBinding(FrameLayout root, FloatingActionButton captureButton, MaterialButton keepScanBtn, FrameLayout photoContainer, ImageView photoIv, FrameLayout previewContainer, PreviewView previewView, MaterialButton recaptureDocumentBtn, MaterialButton requestPermissionBtn, LinearLayout requestPermissionContainer) {
        this.root = root;
        this.captureButton = captureButton;
        this.keepScanBtn = keepScanBtn;
        this.addPageButton = keepScanBtn;
        this.photoContainer = photoContainer;
        this.photoIv = photoIv;
        this.previewContainer = previewContainer;
        this.cameraContainer = previewContainer;
        this.previewView = previewView;
        this.recaptureDocumentBtn = recaptureDocumentBtn;
        this.discardButton = recaptureDocumentBtn;
        this.requestPermissionBtn = requestPermissionBtn;
        this.permissionButton = requestPermissionBtn;
        this.requestPermissionContainer = requestPermissionContainer;
        this.permissionContainer = requestPermissionContainer;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
