/*
 * Workflow step that captures a handwritten signature. setupViews creates the SignatureStepView,
 * adds it to the content, and uses the pad's listener to track whether anything is drawn; that
 * flag is the step's only validity check. getStepOutput writes the pad's bitmap to a new JPEG file
 * through the configured FileHandler and returns the file path together with the SVG form of the
 * same signature. signaturePart is set only in setupViews and only when a context exists; until
 * then clearSignature and getStepOutput throw UninitializedPropertyAccessException.
 */
package com.melvizo.privomex;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

import com.melvizo.privomex.backend.views.main_parts.Content;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.MediaCaptureAnswerResult;

import com.github.gcacace.signaturepad.views.SignaturePad;

import files.FileHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

import app.workflow.ClickDispatcher2;
import app.workflow.SignatureStepView;

public final class SignatureStep2 extends BaseStepFragment {
    public SignatureStepView signaturePart;
    /**
     * True after onSigned and false again after onClear; it starts false, so an untouched pad is
     * not valid input.
     */
    public boolean hasSignature;
    public final EmailStepView stepConfiguration;

    public SignatureStep2(EmailStepView fragmentStepConfiguration) {
        super(fragmentStepConfiguration);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration, "fragmentStepConfiguration");
        this.stepConfiguration = fragmentStepConfiguration;
    }

    /**
     * Static, taking the step as an explicit argument; the View argument is not read.
     */
    public static final void clearSignature(SignatureStep2 this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        SignatureStepView signatureStepView = this$0.signaturePart;
        if (signatureStepView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signaturePart");
            throw null;
        }
        SignaturePad signaturePad = signatureStepView.getView().signaturePad;
        signaturePad.clear();
    }

    @Override
    public final AnswerResult getStepOutput() {
        SignatureStepView part = this.signaturePart;
        if (part == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signaturePart");
            throw null;
        }
        // The bitmap and the SVG are read from the same pad at the same moment, so they describe
        // the same strokes.
        Bitmap signatureBitmap = part.getView().signaturePad.getSignatureBitmap();
        SignatureStepView svgPart = this.signaturePart;
        if (svgPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signaturePart");
            throw null;
        }
        String signatureSvg = svgPart.getView().signaturePad.getSignatureSvg();
        FileHandler fileHandler = this.stepConfiguration.dependencies.fileHandler;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // The file is created in the FileHandler's output directory for this context;
        // requireContext throws IllegalStateException if the fragment is not attached.
        File outputDirectory = fileHandler.getOutputDirectory(context);
        FileHandler fileCreator = this.stepConfiguration.dependencies.fileHandler;
        String directoryPath = outputDirectory.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(directoryPath, "outputDirectory.absolutePath");
        File file = fileCreator.createFile(directoryPath, "jpg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the top of the JPEG quality range; the whole image is encoded into memory
        // before the file stream is opened.
        signatureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        byte[] bitmapData = bytes.toByteArray();
        FileHandler streamOpener = this.stepConfiguration.dependencies.fileHandler;
        String filePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(filePath, "file.absolutePath");
        OutputStream outputStream = streamOpener.openOutputStream(filePath);
        FileHandler writer = this.stepConfiguration.dependencies.fileHandler;
        Intrinsics.checkNotNullExpressionValue(bitmapData, "bitmapData");
        // Write, flush and close run in this order on the same stream, all through the
        // FileHandler.
        writer.write(outputStream, bitmapData);
        this.stepConfiguration.dependencies.fileHandler.flush(outputStream);
        this.stepConfiguration.dependencies.fileHandler.close(outputStream);
        String resultPath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(resultPath, "file.absolutePath");
        // The result carries the literal extension and MIME strings, the absolute file path, and
        // the SVG text, which travels in the result rather than in a file of its own.
        return new MediaCaptureAnswerResult("jpg", resultPath, "image/jpg", signatureSvg);
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        // Without a context nothing is built and signaturePart stays unset.
        Context context = this.getContext();
        if (context != null) {
            this.signaturePart = new SignatureStepView(context, this.stepConfiguration.dependencies.viewFactory);
            Content content = this.getContent();
            SignatureStepView part = this.signaturePart;
            if (part == null) {
                Intrinsics.throwUninitializedPropertyAccessException("signaturePart");
                throw null;
            }
            content.addContent(part);
            SignatureStepView listenerPart = this.signaturePart;
            if (listenerPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("signaturePart");
                throw null;
            }
            // onStartSigning is left empty; only completing or clearing a signature changes
            // hasSignature.
            listenerPart.getView().signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
                @Override
                public void onStartSigning() {
                }

                @Override
                public void onSigned() {
                    SignatureStep2.this.hasSignature = true;
                }

                @Override
                public void onClear() {
                    SignatureStep2.this.hasSignature = false;
                }
            });
            SignatureStepView buttonPart = this.signaturePart;
            if (buttonPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("signaturePart");
                throw null;
            }
            // The pad view's button click goes through ClickDispatcher2 with this step and the
            // value 1.
            buttonPart.getView().button.setOnClickListener(new ClickDispatcher2(this, 1));
        }
    }

    @Override
    public final boolean isValidInput() {
        return this.hasSignature;
    }
}
