/*
 * Lets the user photograph document pages with CameraX and turns them into one PDF whose path
 * becomes the step's answer. setupViews builds the capture view, restores a PDF from an earlier
 * answer and checks the camera permission. A grant leads through startCamera and
 * setupCameraPreview to bindCameraUseCases. Each capture is saved by ImageCaptureCallback and
 * appended through addImage, which also drops any existing PDF, so images and pdfFile are the
 * shared state that isValidInput and getStepOutput read. On continue, ContinueClickAction first
 * builds the PDF on a background thread when pdfFile is null, and onPdfGenerated then re-runs
 * continue so the footer's original action fires.
 */
package com.melvizo.privomex.plugin.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.melvizo.privomex.backend.views.main_parts.Content;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.model.result.MediaCaptureAnswerResult;
import com.melvizo.privomex.plugin.camera.imagecapture.model.DevicePosition;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

import app.util.AppHelpers;
import files.FileHandler;
import image.ImageLoader;
import progress.ProgressView;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;



public final class DocumentCaptureStep2 extends BaseStepFragment {

    /**
     * Starting page index for the PDF loop in generatePdfFile.
     */
    public static final int DEFAULT_VALUE = 0;
    public DocumentCaptureView documentCapturePart;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public ImageCapture imageCapture;
    public PreviewView previewView;
    public final AnswerResult answerResult;
    /**
     * The footer's own continue action, saved in onViewCreated; it is NoOpAction until then, so
     * invoking it early does nothing.
     */
    public Function0<Unit> continueAction;
    public final EmailStepView fragmentStepConfiguration;
    /**
     * Captured page files in capture order; generatePdfFile makes one page per entry, and
     * onDeleteImageClicked removes from the end.
     */
    public ArrayList<File> images = new ArrayList<>();
    /**
     * Set in onCreate and used by onCaptureClicked as the folder for new JPEG files; it stays null
     * if no context was available then.
     */
    public File outputDirectory;
    public final ActivityResultLauncher<String> permissionLauncher;
    /**
     * Holds the capture executor, which is created only on the first getValue in onCaptureClicked;
     * onDestroy checks isInitialized so no thread is made just to be shut down.
     */
    public final Lazy executor;
    /**
     * Current PDF, either restored from the answer or just generated; null means continue must
     * generate one first, and addImage deletes it because a new page makes it stale.
     */
    public File pdfFile;
    /**
     * Chooses the lens in setupCameraPreview and the rotation helper in ImageCaptureCallback; ANY
     * is treated like BACK in both.
     */
    public DevicePosition devicePosition = DevicePosition.ANY;

    public DocumentCaptureStep2(EmailStepView fragmentStepConfiguration, AnswerResult answerResult) {
        super(fragmentStepConfiguration);
        continueAction = NoOpAction.INSTANCE;
        executor = LazyKt.lazy(SingleThreadExecutorFactory.INSTANCE);
        this.fragmentStepConfiguration = fragmentStepConfiguration;
        this.answerResult = answerResult;

        // Registration happens in the constructor because AndroidX requires launchers to be
        // registered before the fragment is created; the result goes to onCameraPermissionResult.
        ActivityResultLauncher<String> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> onCameraPermissionResult(this, isGranted)
        );
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul…nDenied()\n        }\n    }");
        permissionLauncher = launcher;
    }

    /**
     * Handles the permission dialog result. A grant re-runs checkCameraPermission, which now finds
     * the permission and starts the camera. On a denial, a false rationale flag means the system
     * will not show the dialog again, so the retry button is hidden and the permanent-denial text
     * is shown; otherwise showPermissionRequest offers a retry.
     */
    public static final void onCameraPermissionResult(DocumentCaptureStep2 this$0, Boolean isGranted) {
        if (isGranted) {
            this$0.checkCameraPermission();
        } else {
            if (!this$0.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                this$0.documentCapturePart.getView().permissionContainer.setVisibility(View.VISIBLE);
                this$0.documentCapturePart.getView().permissionButton.setVisibility(View.GONE);
                this$0.documentCapturePart.getView().cameraContainer.setVisibility(View.INVISIBLE);
                this$0.documentCapturePart.getRequestPermissionTv().setText(this$0.getResources().getString(R.string.camera_permission_denied_permanently));
            } else {
                this$0.showPermissionRequest();
            }
        }
    }

    /**
     * All file creation, streams and lookups in this step go through the handler from the step's
     * services.
     */
    public final FileHandler getFileHandler() {
        return fragmentStepConfiguration.services.fileHandler;
    }

    /**
     * Builds the capture UI only when a context exists; everything below depends on
     * documentCapturePart created here.
     */
    @Override
    public final void setupViews() {
        super.setupViews();
        Context context = getContext();
        if (context != null) {
            // The footer stays hidden until an image or a previous PDF exists.
            getFooter().setVisibility(View.INVISIBLE);
            documentCapturePart = new DocumentCaptureView(context, fragmentStepConfiguration.services.viewFactory, null, 0);
            Content content = getContent();
            content.addContent(
                    documentCapturePart);

            PreviewView preview = documentCapturePart.getView().previewView;
            Context context2 = getContext();
            // The preview view and provider future are stored only with a context, and startCamera
            // needs both before it does anything.
            if (context2 != null) {
                previewView = preview;
                cameraProviderFuture = ProcessCameraProvider.getInstance(context2);
                devicePosition = DevicePosition.ANY;
            }

            AnswerResult result = this.answerResult;
            // Restores a PDF from an earlier answer of this step: a non-empty path sets pdfFile,
            // so isValidInput is true and continue skips regeneration.
            MediaCaptureAnswerResult answer = result instanceof MediaCaptureAnswerResult ? (MediaCaptureAnswerResult) result : null;
            if (answer != null) {
                String file = answer.getFile();
                if (file != null && file.length() > 0) {
                    pdfFile = getFileHandler().getFile(file);
                    getFooter().setVisibility(View.VISIBLE);
                    getFooter().setCanContinue(isValidInput());
                }
            }

            // Runs last because the permission paths show or hide parts of documentCapturePart,
            // which must exist by now.
            checkCameraPermission();
        }
    }

    /**
     * Called on the UI thread by ImageCaptureCallback after a photo is saved. Deleting the old PDF
     * and clearing pdfFile forces the next continue to rebuild it with this page. The photo
     * container takes full width (-1 is MATCH_PARENT) and the camera container's height, so the
     * photo replaces the preview in place.
     */
    public final void addImage(File file) {
        File file2 = pdfFile;
        if (file2 != null) {
            file2.delete();
            pdfFile = null;
        }
        images.add(file);
        getFooter().setVisibility(View.VISIBLE);
        getFooter().setCanContinue(isValidInput());
        View photoContainer = documentCapturePart.getView().photoContainer;
        int height = documentCapturePart.getView().cameraContainer.getHeight();
        photoContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
        documentCapturePart.getView().photoContainer.setVisibility(View.VISIBLE);
        documentCapturePart.getView().permissionContainer.setVisibility(View.GONE);
        documentCapturePart.getView().cameraContainer.setVisibility(View.INVISIBLE);
        ((ImageLoader) fragmentStepConfiguration.services.imageLoader).loadBitmap(
                AppHelpers.decodeAndClose(getFileHandler().getInputStream(file.getAbsolutePath())),
                documentCapturePart.getView().photoIv
        );
        // Listeners are reset for each image, so discard acts on the newest file, which is also
        // the last entry of images.
        documentCapturePart.getView().discardButton.setOnClickListener(
                view -> onDeleteImageClicked(file, this, view));
        // Add page keeps the image and only returns to the preview.
        documentCapturePart.getView().addPageButton.setOnClickListener(
                view -> onRetakeClicked(this, view));
    }

    /**
     * Creates the target PDF file in the output directory, shows a non-cancelable progress dialog
     * so the user cannot act during the build, and runs generatePdfFile on a new thread that
     * dismisses the dialog when done.
     */
    public final void generatePdf() {
        Context context = getContext();
        if (context != null) {
            File file = getFileHandler().createFile(getFileHandler().getOutputDirectory(context).getAbsolutePath(), "pdf");
            ProgressView progressView = new ProgressView(context, getString(R.string.generating_pdf));

            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(progressView)
                    .create();
            if (alertDialog != null)
            {
                alertDialog.show();
            }

            Runnable task = () -> generatePdfFile(this, file, alertDialog);

            new Thread(task).start();
        }
    }

    @Override
    public final boolean isValidInput() {
        ArrayList<File> arrayList = images;
        return (arrayList != null && !arrayList.isEmpty()) || pdfFile != null;
    }

    @Override
    public final AnswerResult getStepOutput() {
        File file = pdfFile;
        String absolutePath = file != null ? file.getAbsolutePath() : null;
        if (absolutePath == null || absolutePath.length() == 0) {
            return new EmptyAnswerResult();
        }
        MediaCaptureAnswerResult answerResult = new MediaCaptureAnswerResult(
                "pdf", absolutePath, "application/pdf", null);

        return answerResult;
    }

    @Override
    public final void onViewCreated() {
        super.onViewCreated();
        continueAction = getFooter().getOnContinue();
        getFooter().setOnContinue(new ContinueClickAction());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = getContext();
        if (context != null) {
            outputDirectory = getFileHandler().getOutputDirectory(context);
        }
    }

    @Override
    public final void onDestroy() {
        if (executor.isInitialized()) {
            ((ExecutorService) executor.getValue()).shutdown();
        }
        super.onDestroy();
    }

    /**
     * Central entry for camera access: it requests the permission when denied, otherwise starts
     * the camera and shows the preview. It is called from setup, the permission result, the retry
     * button and after a discard.
     */
    public final void checkCameraPermission() {
        Context context = getContext();
        if (context != null) {
            // The launcher result returns here on a grant.
            if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
                permissionLauncher.launch("android.permission.CAMERA");
            } else {
                startCamera();
                showCameraPreview();
            }
        }
    }

    public final void showPermissionRequest() {
        documentCapturePart.getView().permissionContainer.setVisibility(View.VISIBLE);
        documentCapturePart.getView().permissionButton.setVisibility(View.VISIBLE);
        documentCapturePart.getView().cameraContainer.setVisibility(View.INVISIBLE);
        // The retry button re-runs the permission check, which launches the system dialog again.
        documentCapturePart.getView().permissionButton.setOnClickListener(view -> onRetryPermissionClicked(this, view));
    }

    public final void showCameraPreview() {
        documentCapturePart.getView().permissionContainer.setVisibility(View.GONE);
        documentCapturePart.getView().cameraContainer.setVisibility(View.VISIBLE);
        // The capture listener is attached only here, so capturing works only once the permission
        // is held.
        documentCapturePart.getView().captureButton.setOnClickListener(view -> onCaptureClicked(this, view));
    }

    /**
     * Needs a context, the preview view and the provider future; if imageCapture already exists
     * the camera is already bound, so repeated permission checks, such as after a discard, do not
     * rebind.
     */
    public final void startCamera() {
        Context context = getContext();
        View previewView2 = previewView;
        ListenableFuture<ProcessCameraProvider> listenableFuture = cameraProviderFuture;
        if (context != null && previewView2 != null && listenableFuture != null)
        {
            if (imageCapture != null) {
                return;
            }
            // Posting defers setup until the preview view is attached, since setupCameraPreview
            // reads its display rotation.
            previewView2.post(() -> setupCameraPreview(this, listenableFuture, context, (PreviewView) previewView2));
        }
    }

    /**
     * Creates the JPEG target file first, then takes an in-memory picture whose callback runs on
     * the single-thread executor; with no ImageCapture built yet, nothing is captured.
     */
    public static final void onCaptureClicked(DocumentCaptureStep2 this$0, View view) {
        FileHandler fileHandler = this$0.getFileHandler();
        File file = this$0.outputDirectory;
        File imageFile = fileHandler.createFile(file.getAbsolutePath(), "jpg");
        ImageCapture imageCapture2 = this$0.imageCapture;
        if (imageCapture2 != null) {
            Object executorService = this$0.executor.getValue();
            Intrinsics.checkNotNullExpressionValue(executorService, "<get-executor>(...)");
            imageCapture2.takePicture((ExecutorService) executorService, new ImageCaptureCallback(this$0, imageFile));
        }
    }

    /** The capture button's click under the name the merged click dispatchers call. */
    public static final void onCaptureClick(DocumentCaptureStep2 this$0, View view) {
        onCaptureClicked(this$0, view);
    }

    /**
     * Builds a Preview rotated to the current display and a latency-first ImageCapture, picks the
     * lens from devicePosition, then binds once the provider future completes. imageCapture is
     * assigned here, before binding, so startCamera's early return holds from this point on.
     */
    public static final void setupCameraPreview(DocumentCaptureStep2 this$0, ListenableFuture<ProcessCameraProvider> listenableFuture, Context context, PreviewView previewView2) {
        ListenableFuture<ProcessCameraProvider> safeCameraProviderFuture = listenableFuture;
        Context safeContext = context;
        PreviewView safePreviewView = previewView2;
        Intrinsics.checkNotNullParameter(safeCameraProviderFuture, "$safeCameraProviderFuture");
        Intrinsics.checkNotNullParameter(safeContext, "$safeContext");
        Intrinsics.checkNotNullParameter(safePreviewView, "$safePreviewView");
        Preview.Builder previewBuilder = new Preview.Builder();
        previewBuilder.setTargetRotation(safePreviewView.getDisplay().getRotation());
        Preview imagePreview = previewBuilder.build();
        ImageCapture.Builder captureBuilder = new ImageCapture.Builder();
        captureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
        this$0.imageCapture = captureBuilder.build();

        int cameraSelector;
        // FRONT gives CameraX front lens facing 0; BACK and ANY give back lens facing 1.
        switch (this$0.devicePosition) {
            case FRONT:
                cameraSelector = 0;
                break;
            case BACK:
            case ANY:
                cameraSelector = 1;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        final CameraSelector safeCameraSelector = new CameraSelector.Builder().requireLensFacing(cameraSelector).build();

        // The listener runs on the main executor because CameraX binding must happen on the main
        // thread.
        Executor executor = ContextCompat.getMainExecutor(safeContext);
        safeCameraProviderFuture.addListener(() -> bindCameraUseCases(safeCameraProviderFuture, safePreviewView,
                imagePreview, this$0, safeCameraSelector), executor);
    }

    /**
     * Runs after the provider future completes, so get() returns without waiting. Binding to the
     * fragment's lifecycle lets CameraX start and stop the camera with it; the surface provider is
     * attached last so the preview starts drawing once bound.
     */
    public static final void bindCameraUseCases(
            ListenableFuture<ProcessCameraProvider> listenableFuture,
            PreviewView previewView2, Preview imagePreview, DocumentCaptureStep2 this$0, CameraSelector cameraSelector) {
        try {
            Intrinsics.checkNotNullParameter(listenableFuture, "$safeCameraProviderFuture");
            Intrinsics.checkNotNullParameter(previewView2, "$safePreviewView");
            Intrinsics.checkNotNullParameter(imagePreview, "$imagePreview");
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(cameraSelector, "$cameraSelector");
            ((ProcessCameraProvider) listenableFuture.get()).bindToLifecycle(this$0, cameraSelector, imagePreview, this$0.imageCapture);
            previewView2.setImplementationMode(PreviewView.ImplementationMode.PERFORMANCE);
            imagePreview.setSurfaceProvider(previewView2.getSurfaceProvider());
        } catch (Throwable throwable) {
            // Checked exceptions from get() are rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs on the background thread from generatePdf. Each image becomes one page sized exactly to
     * its scaled bitmap and drawn at the origin. If writing fails, the partial file is deleted and
     * only the dialog is dismissed; on success onPdfGenerated runs. Both outcomes are posted to
     * the main looper because the dialog and footer belong to the UI thread.
     */
    public static final void generatePdfFile(DocumentCaptureStep2 this$0, File file, AlertDialog alertDialog) {
        File file2 = file;
        Intrinsics.checkNotNullParameter(file2, "$file");

        PdfDocument pdfDocument = new PdfDocument();

        for (int i2 = DEFAULT_VALUE; i2 < this$0.images.size(); i2++) {
            // Pages are 1050 wide, unless that would make them taller than 1500
            int i = 1050;
            Bitmap bitmap = AppHelpers.decodeAndClose(this$0.getFileHandler().getInputStream(this$0.images.get(i2).getAbsolutePath()));
            Intrinsics.checkNotNullExpressionValue(bitmap, "decodeStream(fileHandler…(images[i].absolutePath))");
            // Example: a 3000x4000 photo gives 4000*1050/3000 = 1400, under 1500, so the page is
            // 1050x1400.
            int height = (bitmap.getHeight() * 1050) / bitmap.getWidth();
            if (height < 1500) {
                bitmap = Bitmap.createScaledBitmap(bitmap, i, height, true);
                Intrinsics.checkNotNullExpressionValue(bitmap, "createScaledBitmap(bitmap, reqW, reqH, true)");
            } else {
                // Example: a 3000x6000 photo gives height 2100, so the width becomes
                // 3000*1500/6000 = 750 and the page is 750x1500.
                i = (bitmap.getWidth() * 1500) / bitmap.getHeight();
                height = 1500;
                bitmap = Bitmap.createScaledBitmap(bitmap, i, height, true);
                Intrinsics.checkNotNullExpressionValue(bitmap, "createScaledBitmap(bitmap, reqW, reqH, true)");
            }


            android.graphics.pdf.PdfDocument.PageInfo pageInfo = new android.graphics.pdf.PdfDocument.PageInfo.Builder(i, height, 1)
                    .create();
            android.graphics.pdf.PdfDocument.Page startPage = pdfDocument.startPage(pageInfo);
            Canvas canvas = startPage.getCanvas();
            Intrinsics.checkNotNullExpressionValue(canvas, "page.canvas");
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            // Each page is finished before the next starts, as PdfDocument allows only one open
            // page at a time.
            pdfDocument.finishPage(startPage);
        }

        OutputStream outputStream = null;
        boolean written = false;
        try {
            outputStream = this$0.getFileHandler().getOutputStream(file2.getAbsolutePath());
            pdfDocument.writeTo(outputStream);
            this$0.getFileHandler().flush(outputStream);
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The document is closed whether or not writing succeeded, which releases its pages.
            pdfDocument.close();
            if (outputStream != null) {
                try {
                    this$0.getFileHandler().close(outputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!written) {
            file2.delete();
        }

        final boolean success = written;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                onPdfGenerated(alertDialog, this$0, file2);
            } else {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the UI thread. Setting pdfFile before invoking the footer's continue makes
     * ContinueClickAction, the footer's current action, take its else branch and call the saved
     * original continue.
     */
    public static final void onPdfGenerated(AlertDialog dialog, DocumentCaptureStep2 this$0, File file) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(file, "$file");
        dialog.dismiss();
        this$0.pdfFile = file;
        this$0.getFooter().getOnContinue().invoke();
    }

    /**
     * Deletes the shown photo's file and removes the last list entry, which the listeners set in
     * addImage make the same file. An empty list throws NoSuchElementException. Afterwards the
     * view returns to the camera, and checkCameraPermission shows the preview and capture listener
     * again without rebinding the camera.
     */
    public static final void onDeleteImageClicked(File file, DocumentCaptureStep2 this$0, View view) {
        Intrinsics.checkNotNullParameter(file, "$file");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        file.delete();

        List<File> images = this$0.images;
        Intrinsics.checkNotNullParameter(images, "<this>");
        if (images.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        images.remove(CollectionsKt.getLastIndex(images));

        // The footer hides once no input remains.
        this$0.getFooter().setVisibility(this$0.isValidInput() ? View.VISIBLE : View.INVISIBLE);
        this$0.getFooter().setCanContinue(this$0.isValidInput());
        this$0.documentCapturePart.getView().photoContainer.setVisibility(View.GONE);
        this$0.documentCapturePart.getView().cameraContainer.setVisibility(View.VISIBLE);
        this$0.checkCameraPermission();
    }


    /**
     * Returns to the preview while keeping the shown image, so the next capture adds another page.
     */
    public static final void onRetakeClicked(DocumentCaptureStep2 this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.documentCapturePart.getView().photoContainer.setVisibility(View.GONE);
        this$0.documentCapturePart.getView().cameraContainer.setVisibility(View.VISIBLE);
    }


    public static final void onRetryPermissionClicked(DocumentCaptureStep2 this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.checkCameraPermission();
    }


    /**
     * Replacement continue action: with no PDF it starts generation, whose completion invokes
     * continue again; with a PDF it calls the saved original continue.
     */
    final class ContinueClickAction extends Lambda<Unit> implements Function0<Unit> {
        ContinueClickAction() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            if (DocumentCaptureStep2.this.pdfFile == null) {
                generatePdf();
            } else {
                continueAction.invoke();
            }
            return Unit.INSTANCE;
        }
    }

    // Rethrows checked exceptions from the camera provider future without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original throwable
        // propagates as it is; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
