/*
 * Opens a PDF from a content Uri and turns each page into a PNG file in the file handler's cache.
 * The constructor opens the renderer and records the page count. renderPages closes the renderer
 * when it finishes, so a reader serves one rendering pass. If opening fails with
 * FileNotFoundException or SecurityException, a toast is shown and the reader keeps no renderer
 * and zero pages.
 */
package app.workflow;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import app.util.AppHelpers;
import ie.golfireland.getintogolf.R;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PdfDocumentReader {

    public final Context context;
    /**
     * Stays null when opening failed; renderPages then runs no loop work, because pageCount is
     * still 0.
     */
    public PdfRenderer renderer;
    public PdfRenderer.Page currentPage;
    public int pageCount;
    /**
     * Holds absolute PNG paths in page order; renderPages returns a copy of this list.
     */
    public final ArrayList renderedPages;
    public final files.FileHandler fileHandler;

    public PdfDocumentReader(Context context, Uri uri, files.FileHandler fileHandler) throws IOException {

        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");

        this.context = context;
        this.fileHandler = fileHandler;

        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, "r");
            // A null descriptor throws IllegalStateException, which neither catch below handles,
            // so it leaves the constructor.
            if (pfd == null) {
                throw new IllegalStateException();
            }
            PdfRenderer pdfRenderer;
            try {
                pdfRenderer = new PdfRenderer(pfd);
            } catch (IOException | RuntimeException e) {
                // Closes the descriptor when no renderer can be built from it, so the open file is
                // released before the error is rethrown.
                pfd.close();
                throw e;
            }
            this.renderer = pdfRenderer;
            this.pageCount = pdfRenderer.getPageCount();

        } catch (FileNotFoundException ex) {
            Toast.makeText(context, R.string.msg_failed_to_download_file, Toast.LENGTH_LONG).show();
        } catch (SecurityException ex) {
            // PdfRenderer reports a password-protected document with SecurityException.
            Toast.makeText(context, R.string.file_password_required, Toast.LENGTH_LONG).show();
        }

        this.renderedPages = new ArrayList();

    }

    /**
     * Renders every page, at twice its size in points, to a PNG file in the file handler's
     * temporary folder and returns their paths in page order; then closes the document. An
     * unopened document has no pages.
     */
    public final java.util.List<String> renderPages() throws IOException {
        try {
        for (int i = 0; i < this.pageCount; i++) {
            PdfRenderer.Page page = this.renderer.openPage(i);
            this.currentPage = page;
            // Doubling each side gives four times the pixels: a 612 by 792 point page becomes a
            // 1224 by 1584 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
            // Pages are drawn on white: transparent areas would turn black in the rebuilt PDF.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            File file = AppHelpers.newCacheFile(this.fileHandler, this.context, "png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 0 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
            }
            this.renderedPages.add(file.getAbsolutePath());
        }
        } finally {
        // Runs even when a page fails, so the renderer is closed either way.
        this.currentPage = null;
        if (this.renderer != null) {
            this.renderer.close();
        }
        }
        return new ArrayList<String>(this.renderedPages);
    }


}
