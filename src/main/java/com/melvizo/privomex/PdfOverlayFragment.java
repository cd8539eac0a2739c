/*
 * Builds a PDF with a signature image stamped onto one page and offers it for sharing as a
 * workflow step. setupViews adds the PDF view and calls prepareOverlay, which finds the signature
 * file among the session answers, downloads the source PDF, copies it to a cache file and renders
 * its pages to image files on an IO thread. On the main thread overlaySignatureOnPage draws the
 * scaled signature onto the chosen page, and createPdf reassembles every page image into a new PDF
 * on an IO thread. On completion a cache copy is kept as sharedFile and shared, and the footer is
 * enabled; the step's output and validity both depend on pdfFile.
 */
package com.melvizo.privomex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.util.AppHelpers;
import com.melvizo.privomex.backend.views.main_parts.Content;
import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.FileAnswerResult;
import com.melvizo.privomex.model.result.FileInformation;
import com.melvizo.privomex.model.result.MediaCaptureAnswerResult;
import com.melvizo.privomex.model.step.PdfOverlayStep;

import app.util.AppUtils;
import app.workflow.PdfDocumentReader;
import app.workflow.PdfStepView;
import app.workflow.ClickDispatcher3;
import app.callbacks.CallbackDispatcher;
import app.workflow.WorkflowCompletionAction;
import app.session.SessionFile;
import net.rentarex.FileRequest;
import net.rentarex.HttpMethod;
import storage.StorageConfig;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import files.FileHandler;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

import ie.golfireland.getintogolf.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.math.MathKt;

import kotlin.text.StringsKt;

import app.util.DateTimeUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class PdfOverlayFragment extends BaseStepFragment {
    /**
     * Every value is a fraction of the page size: offsets are multiplied by the page width and
     * height to place the box, and width and height give the box size.
     */
    public final PdfOverlayStep.Coordinates overlayCoordinates;
    public final String overlay;
    /**
     * 0 selects the last rendered page; any other value is a 1-based page number, as resolved in
     * overlaySignatureOnPage.
     */
    public final int pageIndex;
    /**
     * Assigned by createPdf before the PDF is written, and reset to null if writing fails;
     * isValidInput, getStepOutput and the share menu all read it.
     */
    public File pdfFile;
    public PdfStepView pdfOverlayPart;
    public final String pdfUrl;
    public final AppServiceResponse appServiceResponse;
    public final boolean showMenu;
    /**
     * Cache copy of the finished PDF, set only after a successful build; it is what sharePdf
     * enqueues, and onDestroy deletes it.
     */
    public File sharedFile;
    /**
     * Guards openPdf so one share intent is launched per resume; onResume clears it.
     */
    public boolean shareLaunched;
    public final EmailStepView stepConfiguration;

    public PdfOverlayFragment(EmailStepView fragmentStepConfiguration, String pdfURL, String overlay, int pageIndex, PdfOverlayStep.Coordinates coordinates, AppServiceResponse appServiceResponse, boolean showMenu) {
        super(fragmentStepConfiguration);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(pdfURL, "pdfURL");
        Intrinsics.checkNotNullParameter(overlay, "overlay");
        Intrinsics.checkNotNullParameter(coordinates, "overlayCoordinates");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        this.stepConfiguration = fragmentStepConfiguration;
        this.pdfUrl = pdfURL;
        this.overlay = overlay;
        this.pageIndex = pageIndex;
        this.overlayCoordinates = coordinates;
        this.appServiceResponse = appServiceResponse;
        this.showMenu = showMenu;
    }

    /**
     * Each call asks the FileHandler for a new file with the given extension in its output
     * directory; requireContext throws if the fragment is detached.
     */
    public final File createOutputFile(String extension) {
        FileHandler fileHandler = this.stepConfiguration.services.fileHandler;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        String path = fileHandler.getOutputDirectory(context).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(path, "outputDirectory.absolutePath");
        return fileHandler.createFile(path, extension);
    }

    /**
     * Does nothing until a PDF has been built and copied into sharedFile, or once the fragment has
     * lost its context; otherwise it enqueues a StorageConfig for that file and subscribes without
     * result or error handlers.
     */
    public final void sharePdf() {
        File file = this.sharedFile;
        if (file == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        StorageConfig storageConfig = new StorageConfig(file, context);
        this.stepConfiguration.services.serviceContainer.enqueue(storageConfig).subscribe();
    }

    /**
     * Full pipeline: locate the signature file, pick an image from it, download the PDF, render
     * it, stamp the page, then build the PDF. It is called from setupViews and again from the view
     * button whenever no shared PDF exists yet.
     */
    public final void prepareOverlay() {
        String overlayKey = this.overlay;
        FileAnswerResult fileAnswerResult;
        Session session = this.appServiceResponse.getSession();
        // The overlay looks like "{result.file}": the first part names the answer, the last one the file in it
        List keyParts = StringsKt.split(StringsKt.removeSuffix(StringsKt.removePrefix(overlayKey, "{"), "}"), new String[]{"."}, false, 0);
        SessionFile matchedFile = null;
        // Example: "{signature.image}" becomes "signature.image" and splits into resultKey
        // "signature" and fileKey "image". A three-part key such as "{a.b.c}" uses "a" and "c" and
        // ignores "b". A key with no dot gives one part, so no file is matched.
        if (keyParts.size() >= 2) {
            String resultKey = (String) CollectionsKt.first(keyParts);
            String fileKey = (String) CollectionsKt.last(keyParts);
            Object answerResult = session.getResults().get(resultKey);
            fileAnswerResult = answerResult instanceof FileAnswerResult ? (FileAnswerResult) answerResult : null;

            ArrayList list;
            // Only a FileAnswerResult under resultKey can match; a missing answer or any other
            // result type leaves the list null.
            if (fileAnswerResult == null) {
                list = null;
            } else {
                Iterable<FileInformation> files = fileAnswerResult.getFiles();
                int count = CollectionsKt.collectionSizeOrDefault(files, 10);
                ArrayList arrayList = new ArrayList(count);
                for (FileInformation information : files) {
                    // Identifiers are built as resultKey + "." + file identifier, so the search
                    // below compares against resultKey + "." + fileKey and takes the first file
                    // that matches.
                    arrayList.add(new SessionFile(resultKey + '.' + information.getIdentifier(), information.getFilePath(), information.getMimeType(), information.getData(), resultKey));
                }
                list = arrayList;
            }

            if (list != null) {
                for (Object obj : list) {
                    SessionFile candidate = (SessionFile) obj;

                    if (Intrinsics.areEqual(candidate.identifier, resultKey + '.' + fileKey)) {
                        matchedFile = (SessionFile) obj;
                        break;
                    }
                }
            }
        }
        SessionFile sessionFile = matchedFile;

        // With no matching file the method returns before anything is downloaded, and the progress
        // and footer state stay as they were.
        if (sessionFile == null) {
            return;
        }
        Bitmap bitmapWithSvg = null;

        String svgData = sessionFile.data;
        // Session data, when present, is tried as SVG first. If it does not parse or has no size,
        // the image is decoded from the session file instead.
        if (svgData != null) {
            try {
                SVG svg = SVG.getFromString(svgData);
                float svgHeight = 0.0f;
                // The SVG library reports -1 for a missing dimension; mapping it to 0 makes
                // createBitmap throw IllegalArgumentException, which the catch below turns into a
                // file decode.
                float svgWidth = svg.getDocumentWidth() == -1.0f ? 0.0f : svg.getDocumentWidth();
                if (svg.getDocumentHeight() != -1.0f) {
                    svgHeight = svg.getDocumentHeight();
                }
                bitmapWithSvg = Bitmap.createBitmap(MathKt.roundToInt(svgWidth), MathKt.roundToInt(svgHeight), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapWithSvg);
                svg.renderToCanvas(canvas);
                Intrinsics.checkNotNullExpressionValue(bitmapWithSvg, "bitmapWithSvg");
            } catch (SVGParseException | IllegalArgumentException ignored) {
                bitmapWithSvg = AppHelpers.decodeAndClose(this.stepConfiguration.services.fileHandler.getFileInputStream(sessionFile.file));
            }
        }
        Bitmap bitmap = bitmapWithSvg;
        // Also covers a session file that has no SVG data, so an image is always decoded from the
        // file in that case.
        if (bitmap == null) {
            Bitmap bitmapDecodeStream = AppHelpers.decodeAndClose(this.stepConfiguration.services.fileHandler.getFileInputStream(sessionFile.file));
            Intrinsics.checkNotNullExpressionValue(bitmapDecodeStream, "getBitmapFromSessionJpeg(sessionFile.file)");
            bitmap = bitmapDecodeStream;
        }
        Bitmap signatureBitmap = bitmap;
        // The download goes to a freshly named .pdf in the output directory and is deleted once
        // copied to the cache file.
        String fileNameUuid = FileHandler.FileNameUtils.createFileName(this.stepConfiguration.services.fileHandler, "pdf", null, 2, null);
        FileHandler fileHandler = this.stepConfiguration.services.fileHandler;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        String absolutePath = fileHandler.getOutputDirectory(requireContext).getAbsolutePath();
        File file = new File(absolutePath, fileNameUuid);
        HttpMethod httpMethod = HttpMethod.GET;
        String path = file.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "file.path");
        // A plain GET of pdfUrl with no body and no headers, whose response is written to the path
        // above.
        FileRequest fileRequest = new FileRequest<>(this.pdfUrl, httpMethod, null, MapsKt.emptyMap(), path);

        Single result = this.stepConfiguration.services.serviceContainer.observeResult(fileRequest);
        FileHandler fileHandler2 = this.stepConfiguration.services.fileHandler;
        Context requireContext2 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
        // Cache copy that the page renderer reads; the doFinally action below is passed this file
        // so it can be removed after success or failure.
        File temporaryFile = AppHelpers.newCacheFile(fileHandler2, requireContext2, "pdf");
        // Download the PDF, render its pages to images off the main thread, then stamp the signature on the main thread
        Single single = result.flatMap(downloaded -> prepareOverlay$lambda$10(this, temporaryFile, (File) downloaded)).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Single single2 = single.observeOn(scheduler);
        // doFinally runs after either outcome. Successful pages go to the stamping handler on the
        // main thread, and errors go to WorkflowCompletionAction, whose error path shows the
        // download failure message.
        single2.doFinally(new CallbackDispatcher(temporaryFile, 0)).subscribe(pages -> prepareOverlay$lambda$27$lambda$25$lambda$24(this, signatureBitmap, (List) pages), new WorkflowCompletionAction(this));
    }

    /**
     * Calls nothing on the emitter, so a Single built from it never emits and the pipeline stops
     * without success or error.
     */
    public static final void ignoreResult(SingleEmitter emitter) {
    }

    /**
     * Runs on the IO thread with the downloaded file. If the fragment has lost its context it
     * returns a Single that never completes; otherwise it copies the download into temporaryFile,
     * overwriting it, deletes the download, and renders the pages from the copy.
     */
    public static final SingleSource prepareOverlay$lambda$10(PdfOverlayFragment pdfOverlayFragment, File temporaryFile, File downloadedFile) throws IOException {
        Intrinsics.checkNotNullParameter(pdfOverlayFragment, "this$0");
        Intrinsics.checkNotNullParameter(temporaryFile, "$temporaryFile");
        Context context = pdfOverlayFragment.getContext();
        if (context == null) {
            SingleOnSubscribe consumerSingleObserver = PdfOverlayFragment::ignoreResult;
            return Single.create(consumerSingleObserver);
        }
        Intrinsics.checkNotNullExpressionValue(downloadedFile, "pdfFile");
        FilesKt.copyTo(downloadedFile, temporaryFile, true, ConstantsKt.DEFAULT_BUFFER_SIZE);
        downloadedFile.delete();
        Uri uriFromFile = Uri.fromFile(temporaryFile);
        Intrinsics.checkNotNullExpressionValue(uriFromFile, "fromFile(this)");
        FileHandler fileHandler = pdfOverlayFragment.stepConfiguration.services.fileHandler;
        PdfDocumentReader pdfDocumentReader = new PdfDocumentReader(context, uriFromFile, fileHandler);
        Single<List> singleCreate = Single.fromCallable(pdfDocumentReader::renderPages);
        // The rendered list is copied into a mutable list because overlaySignatureOnPage removes
        // and inserts an entry.
        return singleCreate.map(PdfOverlayFragment::overlaySignatureOnPage$lambda$36);
    }

    /**
     * View button handler: once both a built PDF and its shared copy exist it shares again;
     * otherwise it reruns the whole pipeline as a retry.
     */
    public static final void prepareOverlay$lambda$2$lambda$3(PdfOverlayFragment pdfOverlayFragment, View view) {
        Intrinsics.checkNotNullParameter(pdfOverlayFragment, "this$0");
        if (pdfOverlayFragment.sharedFile != null && pdfOverlayFragment.pdfFile != null) {
            pdfOverlayFragment.sharePdf();
        } else {
            pdfOverlayFragment.prepareOverlay();
        }
    }

    public static final void prepareOverlay$lambda$13(File temporaryFile) {
        Intrinsics.checkNotNullParameter(temporaryFile, "$temporaryFile");
        temporaryFile.delete();
    }

    /**
     * Success handler on the main thread. If the fragment is detached the pages are left
     * untouched; any exception while stamping or starting the build, including a page index past
     * the list, shows a short toast with the error's message.
     */
    public static final void prepareOverlay$lambda$27$lambda$25$lambda$24(PdfOverlayFragment pdfOverlayFragment, Bitmap bitmap, List list) {
        Intrinsics.checkNotNullParameter(pdfOverlayFragment, "this$0");
        Intrinsics.checkNotNullParameter(bitmap, "$signatureBitmap");
        if (pdfOverlayFragment.getContext() != null) {
            try {
                Intrinsics.checkNotNullExpressionValue(list, "images");
                pdfOverlayFragment.overlaySignatureOnPage(list, bitmap);
            } catch (Throwable error) {
                String strFormat = String.format("Unable to create the Signed PDF. Error: %1$s", Arrays.copyOf(new Object[]{error.getMessage()}, 1));
                Intrinsics.checkNotNullExpressionValue(strFormat, "format(format, *args)");
                Toast.makeText(pdfOverlayFragment.getContext(), strFormat, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** CallbackDispatcher's Action: the downloaded PDF's working copy is no longer needed. */
    public static final void onFileReady(File temporaryFile) {
        prepareOverlay$lambda$13(temporaryFile);
    }

    /** The overlay button (ClickDispatcher3 kind 0). */
    public static final void onOverlayClick(PdfOverlayFragment pdfOverlayFragment, View view) {
        prepareOverlay$lambda$2$lambda$3(pdfOverlayFragment, view);
    }

    /** Download or rendering failure (WorkflowCompletionAction's error path). */
    public static final void onDownloadError(PdfOverlayFragment pdfOverlayFragment, Throwable throwable) {
        prepareOverlay$lambda$28(pdfOverlayFragment, throwable);
    }

    /** The PDF is built (WorkflowCompletionAction's completion). */
    public static final void onPdfReady(PdfOverlayFragment pdfOverlayFragment) {
        createPdf$lambda$40(pdfOverlayFragment);
    }

    /**
     * Shows the download failure message only while the fragment still has a context.
     */
    public static final void prepareOverlay$lambda$28(PdfOverlayFragment pdfOverlayFragment, Throwable throwable) {
        Intrinsics.checkNotNullParameter(pdfOverlayFragment, "this$0");
        Context context = pdfOverlayFragment.getContext();
        if (context == null) {
            return;
        }
        Context messageContext = pdfOverlayFragment.getContext();
        Toast.makeText(context, messageContext != null ? messageContext.getString(R.string.msg_failed_to_download_file) : null, Toast.LENGTH_LONG).show();
    }

    /**
     * Example: with three pages, pageIndex 0 resolves to index 2 and pageIndex 2 to index 1. The
     * chosen page image is decoded, stamped into a new PNG, and that PNG's path replaces the entry
     * before the whole list goes to createPdf.
     */
    public final void overlaySignatureOnPage(List<String> list, Bitmap bitmap) throws IOException {
        int index = this.pageIndex;
        // A page index of 0 means the last page; otherwise it is 1-based
        if (index == 0) {
            index = CollectionsKt.getLastIndex(list);
        } else {
            index--;
        }
        String pagePath = list.get(index);
        Bitmap bitmapDecodeStream = AppHelpers.decodeAndClose(this.stepConfiguration.services.fileHandler.getFileInputStream(pagePath));
        try {
            Intrinsics.checkNotNullExpressionValue(bitmapDecodeStream, "pdfPageBitmap");
            File newPage = composePage(bitmapDecodeStream, bitmap);
            // Removing before inserting at the same index keeps the page order, so the stamped
            // page lands where the original was.
            list.remove(index);
            String absolutePath = newPage.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "newPage.absolutePath");
            list.add(index, absolutePath);
            createPdf(list);
        } finally {
            // The original page image is deleted whether stamping succeeded or threw; it is no
            // longer in the list, so createPdf never reads it.
            File file = new File(pagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static final List overlaySignatureOnPage$lambda$36(List list) {
        Intrinsics.checkNotNullExpressionValue(list, "it");
        return CollectionsKt.toMutableList(list);
    }

    /**
     * Worked example: page 1000x1400, width 0.4, height 0.1 gives a 400x140 box. A 600x300
     * signature has ratio 2.0, and 400/140 is about 2.86, which is wider, so the signature is
     * scaled to 280x140. It is centred at (60, 0) inside the box, and the box is drawn at
     * (1000*offsetX, 1400*offsetY). The result is written as a new PNG.
     */
    public final File composePage(Bitmap pageBitmap, Bitmap signatureBitmap) throws IOException {
        float offsetX = this.overlayCoordinates.getOffsetX();
        float offsetY = this.overlayCoordinates.getOffsetY();
        float widthRatio = this.overlayCoordinates.getWidth();
        float heightRatio = this.overlayCoordinates.getHeight();
        int width = pageBitmap.getWidth();
        int height = pageBitmap.getHeight();
        Bitmap.Config config = pageBitmap.getConfig();
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(width, height, config);
        Intrinsics.checkNotNull(bitmapCreateBitmap);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        float pageWidth = width;
        float pageHeight = height;
        // Products are truncated toward zero, so small fractions on a small page can yield a
        // zero-sized box.
        int overlayWidth = (int) (widthRatio * pageWidth);
        int overlayHeight = (int) (heightRatio * pageHeight);
        // The box keeps the unadjusted size even after overlayWidth and overlayHeight are shrunk
        // below, which is what centres the signature in it.
        Bitmap bitmapCreateBitmap2 = Bitmap.createBitmap(overlayWidth, overlayHeight, Bitmap.Config.ARGB_8888);
        // The signature is scaled only when the box has a positive size; otherwise the unscaled
        // bitmap is what gets centred.
        if (overlayHeight > 0 && overlayWidth > 0) {
            // Fit the signature into the overlay area keeping its aspect ratio
            float aspectRatio = (float) signatureBitmap.getWidth() / signatureBitmap.getHeight();
            // If the box is relatively wider than the signature, height is the limit and the width
            // is reduced; otherwise width is the limit and the height is reduced.
            if ((float) overlayWidth / overlayHeight > aspectRatio) {
                overlayWidth = (int) (overlayHeight * aspectRatio);
            } else {
                overlayHeight = (int) (overlayWidth / aspectRatio);
            }
            Bitmap bitmapCreateScaledBitmap = Bitmap.createScaledBitmap(signatureBitmap, overlayWidth, overlayHeight, true);
            Intrinsics.checkNotNullExpressionValue(bitmapCreateScaledBitmap, "{\n            val width \u2026alHeight, true)\n        }");
            signatureBitmap = bitmapCreateScaledBitmap;
        }
        Bitmap bitmapCreateBitmap3 = Bitmap.createBitmap(bitmapCreateBitmap2.getWidth(), bitmapCreateBitmap2.getHeight(), bitmapCreateBitmap2.getConfig());
        Canvas canvas2 = new Canvas(bitmapCreateBitmap3);
        canvas2.drawBitmap(bitmapCreateBitmap2, new Matrix(), null);
        // Integer halving of the spare space centres the signature; an odd remainder shifts it
        // left or up by under one pixel.
        canvas2.drawBitmap(signatureBitmap, (bitmapCreateBitmap2.getWidth() - signatureBitmap.getWidth()) / 2, (bitmapCreateBitmap2.getHeight() - signatureBitmap.getHeight()) / 2, null);
        Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap3, "resultBitmap");
        // The page is drawn first and the box second, so the signature sits on top of the page
        // content.
        canvas.drawBitmap(pageBitmap, new Matrix(), null);
        canvas.drawBitmap(bitmapCreateBitmap3, pageWidth * offsetX, pageHeight * offsetY, null);
        File fileCreateOutputFile = createOutputFile("png");
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        // For PNG the quality argument is ignored because the format is lossless.
        bitmapCreateBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArray);
        byte[] byteArray2 = byteArray.toByteArray();
        FileHandler fileHandler = this.stepConfiguration.services.fileHandler;
        String absolutePath = fileCreateOutputFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        OutputStream outputStream = fileHandler.getFileOutputStream(absolutePath);
        outputStream.write(byteArray2);
        outputStream.flush();
        outputStream.close();
        return fileCreateOutputFile;
    }

    /**
     * pdfFile is assigned on the calling thread before the build starts, so isValidInput is
     * already true while the PDF is still being written.
     */
    public final void createPdf(List<String> imagesList) {
        this.pdfFile = createOutputFile("pdf");
        // Build the PDF on an IO thread and report completion on the main thread
        Completable completable = Completable.fromAction(() -> createPdf$lambda$38(imagesList, this)).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        WorkflowCompletionAction errorAction = new WorkflowCompletionAction(this);

        completable.observeOn(scheduler).subscribe(errorAction);
    }

    /**
     * Builds one PDF page per image, in list order, and writes them all to pdfFile.
     */
    public static final void createPdf$lambda$38(final List list, final PdfOverlayFragment pdfOverlayFragment) {
        Intrinsics.checkNotNullParameter(list, "$images");
        Intrinsics.checkNotNullParameter(pdfOverlayFragment, "this$0");
        PdfDocument pdfDocument = new PdfDocument();

        for (String imagePath : (List<String>) list) {
            int reqWidth = 1050;
            Bitmap bitmapDecodeStream = AppHelpers.decodeAndClose(pdfOverlayFragment.stepConfiguration.services.fileHandler.getFileInputStream(imagePath));
            Intrinsics.checkNotNullExpressionValue(bitmapDecodeStream, "decodeStream(fragmentSte\u2026leInputStream(imagePath))");
            // Each page is fitted to width 1050 unless that makes it 1500 or taller. Example:
            // 2100x2970 gives height 2970*1050/2100 = 1485, so the page is 1050x1485. For
            // 1000x2000 the height would be 2100, so the width becomes 1000*1500/2000 = 750 and
            // the page is 750x1500. Integer division truncates both.
            int reqHeight = bitmapDecodeStream.getHeight() * 1050 / bitmapDecodeStream.getWidth();
            if (reqHeight < 1500) {
                bitmapDecodeStream = Bitmap.createScaledBitmap(bitmapDecodeStream, reqWidth, reqHeight, true);
                Intrinsics.checkNotNullExpressionValue(bitmapDecodeStream, "createScaledBitmap(bitmap, reqW, reqH, true)");
            } else {
                reqWidth = bitmapDecodeStream.getWidth() * 1500 / bitmapDecodeStream.getHeight();
                bitmapDecodeStream = Bitmap.createScaledBitmap(bitmapDecodeStream, reqWidth, 1500, true);
                Intrinsics.checkNotNullExpressionValue(bitmapDecodeStream, "createScaledBitmap(bitmap, reqW, reqH, true)");
                reqHeight = 1500;
            }
            Bitmap bitmap = bitmapDecodeStream;
            // The page is sized exactly to the scaled bitmap, which is drawn at the origin and
            // fills it.
            PdfDocument.Page pageStartPage = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(reqWidth, reqHeight, 1).create());
            Canvas canvas = pageStartPage.getCanvas();
            Intrinsics.checkNotNullExpressionValue(canvas, "page.canvas");
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            pdfDocument.finishPage(pageStartPage);

            // Each image file is deleted right after its page is finished, so a failure partway
            // through leaves the earlier images already removed.
            new File(imagePath).delete();
        }

        // A write failure is logged and clears pdfFile. The action still completes.
        try {
            File file = pdfOverlayFragment.pdfFile;
            Intrinsics.checkNotNull(file);
            FileHandler fileHandler = pdfOverlayFragment.stepConfiguration.services.fileHandler;
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "pdfFile!!.absolutePath");
            try (OutputStream outputStream = fileHandler.getFileOutputStream(absolutePath)) {
                pdfDocument.writeTo(outputStream);
            }
        } catch (IOException e) {
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage == null) {
                localizedMessage = "";
            }
            Log.e("PDFOverlayView - createPDF()", localizedMessage);
            pdfOverlayFragment.pdfFile = null;
        } finally {
            // The document is closed whether the write succeeded or failed.
            pdfDocument.close();
        }
    }

    /**
     * Completion on the main thread. When pdfFile is set, it copies the PDF to a new file kept as
     * sharedFile and shares it. Then it updates the progress bar, shows the button container and
     * re-enables the footer.
     */
    public static final void createPdf$lambda$40(PdfOverlayFragment pdfOverlayFragment) {
        Intrinsics.checkNotNullParameter(pdfOverlayFragment, "this$0");
        Context context = pdfOverlayFragment.getContext();
        if (context != null) {
            // The cache file is obtained before pdfFile is checked, so it is requested even after
            // a failed write.
            File sharedCopy = AppHelpers.newCacheFile(pdfOverlayFragment.stepConfiguration.services.fileHandler, context, "pdf");
            File file = pdfOverlayFragment.pdfFile;
            if (file != null) {
                FilesKt.copyTo(file, sharedCopy, true, ConstantsKt.DEFAULT_BUFFER_SIZE);
                // sharedFile is only set when pdfFile exists.
                pdfOverlayFragment.sharedFile = sharedCopy;
                // Copying first means the shared file stays valid even if pdfFile is replaced by a
                // rebuild.
                pdfOverlayFragment.sharePdf();
            }
            PdfStepView pdfStepView = pdfOverlayFragment.pdfOverlayPart;
            if (pdfStepView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pdfOverlayPart");
                throw null;
            }

            View pdfOverlayProgressBar = pdfStepView.getView().progressBar;
            // Posting queues the hide onto the view's message queue rather than running it
            // immediately.
            pdfOverlayProgressBar.post(() -> pdfOverlayProgressBar.setVisibility(View.GONE));
            View pdfOverlayButtonContainer = pdfStepView.getView().viewPdfButton;
            pdfOverlayButtonContainer.setVisibility(View.VISIBLE);
            // Continue is allowed only when pdfFile survived the write; either way the footer
            // becomes visible again.
            pdfOverlayFragment.getFooter().setCanContinue(pdfOverlayFragment.isValidInput());
            pdfOverlayFragment.getFooter().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The answer points at pdfFile's absolute path, or an empty path when no PDF was built.
     */
    @Override
    public final AnswerResult getStepOutput() {
        MediaCaptureAnswerResult stepOutput;
        File file = this.pdfFile;
        String absolutePath = file != null ? file.getAbsolutePath() : null;
        stepOutput = new MediaCaptureAnswerResult("pdf", absolutePath == null ? "" : absolutePath, "application/pdf", null);
        return stepOutput;
    }

    @Override
    public final boolean getShouldShowMenu() {
        return this.showMenu;
    }

    /**
     * Adds a share item tinted with the theme's colorOnPrimary; if the icon resource is missing
     * the item has no icon. The item is visible only when showMenu is true.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        super.onCreateOptionsMenu(menu, menuInflater);
        MenuItem menuItemAdd = menu.add(0, R.id.pdf_viewer_share_menu_item, 0, R.string.pdf_menu_item_share);
        Context context = requireContext();
        Drawable drawableB = ContextCompat.getDrawable(context, R.drawable.ic_share);
        if (drawableB == null) {
            drawableB = null;
        } else {
            Context context2 = requireContext();
            Intrinsics.checkNotNullExpressionValue(context2, "requireContext()");
            DrawableCompat.setTint(drawableB, DateTimeUtils.getThemeColor(context2, R.attr.colorOnPrimary));
        }
        menuItemAdd.setIcon(drawableB);
        menuItemAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItemAdd.setVisible(this.showMenu);
    }

    /**
     * Only the shared cache copy is removed; pdfFile in the output directory is left as the step's
     * answer.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        File file = this.sharedFile;
        if (file != null) {
            file.delete();
        }
    }

    /**
     * The share item opens pdfFile, not sharedFile; other items go to the base class.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (menuItem.getItemId() == R.id.pdf_viewer_share_menu_item) {
            openPdf(getContext(), this.pdfFile);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Clearing the flag here lets the share item launch again after the user returns from the
     * opened file.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.shareLaunched = false;
    }

    /**
     * Order matters: the view must exist and be added before the click listener is set and before
     * prepareOverlay starts, because the completion handler reads pdfOverlayPart.
     */
    @Override
    public final void setupViews() {
        super.setupViews();
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The footer stays hidden until the PDF has been built.
        getFooter().setVisibility(View.GONE);
        this.pdfOverlayPart = new PdfStepView(context);
        Content content = getContent();
        PdfStepView pdfStepView = this.pdfOverlayPart;
        if (pdfStepView != null) {
            content.addContent(pdfStepView);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("pdfOverlayPart");
            throw null;
        }
        PdfStepView overlayPart = this.pdfOverlayPart;
        if (overlayPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pdfOverlayPart");
            throw null;
        }
        // ClickDispatcher3 with kind 0 routes taps to onOverlayClick.
        overlayPart.getView().viewPdfButton.setOnClickListener(new ClickDispatcher3(this, 0));
        prepareOverlay();
    }

    /**
     * True once createPdf has assigned pdfFile, until a write failure resets it.
     */
    @Override
    public final boolean isValidInput() {
        return this.pdfFile != null;
    }

    /**
     * Does nothing while a launch is pending. With a context and an existing file, and a non-empty
     * step title, it opens a temporary copy named after that title; without a title it opens the
     * file as is.
     */
    public final void openPdf(Context context, File file) {
        if (!this.shareLaunched) {
            if (context != null && file != null && file.exists()) {
                String title = getTitle();
                // Share a copy named after the step title when there is one
                if ((title != null && title.length() != 0 ? 0 : 1) == 0) {
                    File titledFile = AppHelpers.tempFile(this.stepConfiguration.services.fileHandler, context, getTitle() + ".pdf");
                    FilesKt.copyTo(file, titledFile, true, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    file = titledFile;
                }
                context.startActivity(AppUtils.createOpenFileIntent(context, file, "application/pdf", null));
            }
            // The flag is set even when the context or file check failed, so later taps do nothing
            // until the next onResume.
            this.shareLaunched = true;
        }
    }

}
