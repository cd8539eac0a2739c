/*
 * Stand-in for the native PDF writer behind android.graphics.pdf.PdfDocument (Skia's PDF backend,
 * which Robolectric lacks): each page gets a real bitmap canvas to draw on, and writeTo writes a
 * plain PDF with one page object a page, of the page's size (MediaBox, in points). The drawing is
 * not embedded. What the app does around it (which pages, their sizes, the file) runs for real.
 * A test that uses it names it in its @Config shadows, in native graphics mode.
 */
package standin.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(PdfDocument.class)
public class StandInPdfWriter {
    private static final AtomicLong handles = new AtomicLong();
    /** Per document: the sizes of its finished pages and the page being drawn. */
    private static final Map<Long, List<int[]>> pages = new ConcurrentHashMap<>();
    private static final Map<Long, int[]> current = new ConcurrentHashMap<>();
    private static final Map<Long, Bitmap> canvases = new ConcurrentHashMap<>();

    @Implementation
    protected long nativeCreateDocument() {
        long handle = handles.incrementAndGet();
        pages.put(handle, new ArrayList<>());
        return handle;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        current.put(document, new int[] {width, height});
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvases.put(document, bitmap);
        // A raster canvas on the page's bitmap; the PdfCanvas that wraps it frees it.
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                ClassParameter.from(long.class, bitmap.getNativeInstance()));
    }

    @Implementation
    protected void nativeFinishPage(long document) {
        pages.get(document).add(current.remove(document));
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<int[]> sizes = pages.get(document);
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < sizes.size(); i++) {
            kids.append(3 + i).append(" 0 R ");
        }
        offsets.add(pdf.length());
        pdf.append("1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        offsets.add(pdf.length());
        pdf.append("2 0 obj << /Type /Pages /Kids [").append(kids).append("] /Count ").append(sizes.size()).append(" >> endobj\n");
        for (int i = 0; i < sizes.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 ")
                    .append(sizes.get(i)[0]).append(' ').append(sizes.get(i)[1]).append("] >> endobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer << /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    @Implementation
    protected void nativeClose(long document) {
        pages.remove(document);
        canvases.remove(document);
    }
}
