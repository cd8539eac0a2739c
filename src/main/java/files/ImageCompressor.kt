package files

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Makes a JPEG copy of an image that is at most [sizeLimit] bytes: the quality is lowered step by
 * step, then the picture is halved, until the copy fits.
 */
class ImageCompressor(private val sizeLimit: Long) {

    /** The compressed copy, in the cache folder; the file itself when it can't be read as an image. */
    fun compress(context: Context, file: File): File {
        var bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return file
        val output = File(context.cacheDir, "compressed_" + file.nameWithoutExtension + ".jpg")
        var quality = 90
        while (true) {
            output.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            if (output.length() <= sizeLimit || (bitmap.width <= 1 && bitmap.height <= 1)) return output
            if (quality > 30) {
                quality -= 20
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / 2), maxOf(1, bitmap.height / 2), true)
            }
        }
    }
}
