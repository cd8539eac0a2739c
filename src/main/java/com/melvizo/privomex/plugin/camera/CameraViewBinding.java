/*
 * Wraps the camera_plugin_step views so CameraView reaches each one as a field rather than by id.
 * The constructor only stores the views it is given, and getRoot returns the root, as the
 * ViewBinding contract requires.
 */
package com.melvizo.privomex.plugin.camera;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.BarcodeView;
import com.melvizo.privomex.ui.base.ErrorView;

/**
 * The views of camera_plugin_step that CameraView uses: the scanner, the permission error panel
 * and the instruction text.
 */
public final class CameraViewBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final BarcodeView cameraBarcodeScannerView;
    public final ErrorView cameraPermissionRequestContainer;
    public final TextView instructionsText;

    /**
     * Takes views that have already been found and looks nothing up itself, so the caller must
     * pass the matching views of camera_plugin_step.
     */
    public CameraViewBinding(ConstraintLayout root, BarcodeView cameraBarcodeScannerView, ErrorView cameraPermissionRequestContainer, TextView instructionsText) {
        this.root = root;
        this.cameraBarcodeScannerView = cameraBarcodeScannerView;
        this.cameraPermissionRequestContainer = cameraPermissionRequestContainer;
        this.instructionsText = instructionsText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
