package app.workflow;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import ie.golfireland.getintogolf.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens a PDF from a content Uri with PdfRenderer and keeps its page count.
 */
public final class PdfDocumentReader {

    public final Context context;
    public PdfRenderer renderer;
    public PdfRenderer.Page currentPage;
    public int pageCount;
    public final ArrayList renderedPages;
    public final app.file.FileHandler fileHandler;

    public PdfDocumentReader(Context context, Uri uri, app.file.FileHandler fileHandler) throws IOException {

        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");

        this.context = context;
        this.fileHandler = fileHandler;

        // When the file is missing or access is refused, a toast is shown and the constructor
        // still returns. renderer then stays null and pageCount stays 0. A null descriptor throws
        // IllegalStateException, and other IOExceptions from PdfRenderer propagate.
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, "r");
            if (pfd == null) {
                throw new IllegalStateException();
            }
            PdfRenderer pdfRenderer = new PdfRenderer(pfd);
            this.renderer = pdfRenderer;
            this.pageCount = pdfRenderer.getPageCount();

        } catch (FileNotFoundException ex) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, R.string.msg_failed_to_download_file, 1).show();
        } catch (SecurityException ex) {
            Toast.makeText(context, R.string.file_password_required, 1).show();
        }

        // Created after the try block, so it is non-null even when opening failed.
        this.renderedPages = new ArrayList();

    }


}
