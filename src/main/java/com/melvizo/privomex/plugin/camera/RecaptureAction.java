/*
 * Resets the step from a shown photo back to the live camera. It deletes the photo file, clears
 * the answer, shows the preview and gallery item again and restarts the camera.
 */
package com.melvizo.privomex.plugin.camera;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RecaptureAction extends Lambda<Unit> implements Function0<Unit> {
    public final File file;
    public final ImageCaptureFragment fragment;

    @Override
    public Unit invoke() {
        // The saved file is removed, so a stale photo is not left behind as an answer.
        file.delete();
        ImageCaptureFragment captureFragment = fragment;
        // Cleared before updateFooter so the footer sees no photo and hides itself unless
        // continuing is forced.
        captureFragment.photoFile = null;
        captureFragment.updateFooter(false);
        fragment.getCaptureView().showPreview();
        fragment.updateMenuVisibility(true);
        // If the camera was not stopped in between, imageCapture is still set and the existing
        // binding is reused.
        fragment.startCamera();
        return Unit.INSTANCE;
    }

    public RecaptureAction(File file, ImageCaptureFragment fragment) {
        super(0);
        this.file = file;
        this.fragment = fragment;
    }
}
