package standin.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.PdfProcessor
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileInputStream
import java.io.IOException

/**
 * Stand-in for the PDF renderer in tests: Robolectric has no pdfium (android.graphics.pdf renders
 * natively), so PdfRenderer would see no pages. This shadow of PdfProcessor reads the page count and
 * the page sizes (MediaBox, in points) from the PDF's page objects and leaves the pages blank.
 */
@Implements(PdfProcessor::class, isInAndroidSdk = false)
class PdfProcessorStandIn {
    private var pages: List<Pair<Int, Int>> = emptyList()

    @Implementation
    fun create(input: ParcelFileDescriptor, params: LoadParams?) {
        // The descriptor stays open: PdfRenderer closes it.
        val text = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
        val objects = Regex("""obj(.*?)endobj""", RegexOption.DOT_MATCHES_ALL).findAll(text).map { it.groupValues[1] }.toList()
        val inherited = objects.firstOrNull { Regex("""/Type\s*/Pages\b""").containsMatchIn(it) }?.let(::mediaBox)
        pages = objects.filter { Regex("""/Type\s*/Page\b(?!s)""").containsMatchIn(it) }
            .map { mediaBox(it) ?: inherited ?: (612 to 792) }
    }

    private fun mediaBox(dictionary: String): Pair<Int, Int>? =
        Regex("""/MediaBox\s*\[\s*([-\d.]+)\s+([-\d.]+)\s+([-\d.]+)\s+([-\d.]+)\s*]""").find(dictionary)?.groupValues
            ?.let { (it[3].toFloat() - it[1].toFloat()).toInt() to (it[4].toFloat() - it[2].toFloat()).toInt() }

    @Implementation
    fun getNumPages(): Int = pages.size

    @Implementation
    fun getPageWidth(page: Int): Int = pages[page].first

    @Implementation
    fun getPageHeight(page: Int): Int = pages[page].second

    @Implementation
    fun renderPage(page: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams?, forDisplay: Boolean) = Unit

    @Implementation
    fun retainPage(page: Int) = Unit

    @Implementation
    fun releasePage(page: Int) = Unit

    @Implementation
    fun ensurePdfDestroyed() = Unit
}
