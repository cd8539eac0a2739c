package files

import android.content.Context
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.UUID

/**
 * The app's file service: a temporary folder for the files the steps produce (signatures,
 * photos, parcelled state...), and the stream operations on them. LocalFileHandler is the
 * implementation. The members with a body are the other names the callers use for the same
 * operations.
 */
interface FileHandler {

    fun getTempDirectory(context: Context): File

    /** Creates an empty file with a new unique name and the given extension in the folder. */
    fun createTempFile(tempFileName: String, tempFileExtension: String): File

    fun deleteFile(tempFilePath: String)

    fun openInputStream(filePath: String): InputStream

    fun writeBytes(fos: OutputStream, data: ByteArray)

    fun openOutputStream(filePath: String): OutputStream

    fun flushStream(fos: OutputStream)

    fun closeStream(fos: OutputStream)

    @Throws(java.io.IOException::class)
    fun copyToCache(context: Context, file: File): String

    fun toFile(filePath: String): File

    /** Returns the file itself, or a compressed copy when an image exceeds sizeLimit bytes. */
    suspend fun compressIfLarge(context: Context, file: File, sizeLimit: Long): File

    fun normalizeFileName(extension: String, locale: Locale): String

    fun getTempDir(context: Context): File = getTempDirectory(context)

    fun getOutputDirectory(context: Context): File = getTempDirectory(context)

    fun createFile(directory: String, extension: String): File = createTempFile(directory, extension)

    fun getFile(path: String): File = toFile(path)

    fun resolve(path: String): File = toFile(path)

    fun getFileInputStream(path: String): InputStream = openInputStream(path)

    fun getInputStream(path: String): InputStream = openInputStream(path)

    fun getFileOutputStream(path: String): OutputStream = openOutputStream(path)

    fun getOutputStream(path: String): OutputStream = openOutputStream(path)

    fun write(stream: OutputStream, data: ByteArray) = writeBytes(stream, data)

    fun flush(stream: OutputStream) = flushStream(stream)

    fun close(stream: OutputStream) = closeStream(stream)

    suspend fun compress(context: Context, file: File, sizeLimit: Long): File = compressIfLarge(context, file, sizeLimit)

    /** The name a downloaded copy of [url] gets in the temporary folder: its last path segment. */
    fun getFileName(url: String): String = url.substringBefore('?').substringAfterLast('/')

    /** The path of the file with that name in the temporary folder, or null when there is none. */
    fun getFilePath(context: Context, fileName: String): String? =
        File(getTempDirectory(context), fileName).takeIf { it.exists() }?.absolutePath

    /** Makes sure the temporary folder exists. */
    fun initialize(context: Context) {
        getTempDirectory(context)
    }

    object FileNameUtils {
        /** A unique file name with the given extension: a random UUID, then ".extension". */
        @JvmStatic
        fun normalizeFileName(extension: String, locale: Locale): String =
            UUID.randomUUID().toString().lowercase(locale) + "." + extension

        /**
         * The form the callers were compiled with: handler, extension, locale, then the two
         * trailing arguments of a Kotlin default-argument call (mask and marker), which change
         * nothing here; a null locale means the default locale.
         */
        @JvmStatic
        fun createFileName(handler: FileHandler, extension: String, locale: Locale?, defaults: Int, marker: Any?): String =
            handler.normalizeFileName(extension, locale ?: Locale.getDefault())
    }
}
