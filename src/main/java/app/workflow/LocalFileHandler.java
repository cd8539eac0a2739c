/*
 * Implements FileHandler on the local file system. It finds a temp directory; creates, opens,
 * writes, flushes, closes and deletes files by path; copies files into the cache directory; and
 * compresses large images on the IO dispatcher. The stream methods cast to FileOutputStream, so
 * they expect streams that openOutputStream produced. Throwables from these methods propagate
 * without wrapping.
 */
package app.workflow;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import compression.CompressTask;
import files.FileHandler;
import files.ImageCompressor;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class LocalFileHandler implements FileHandler {
    @Override
    public final File getTempDirectory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The application context's files directory is the fallback when the tempFiles
        // subdirectory cannot be used.
        Context context2 = context.getApplicationContext();
        File dir = context.getFilesDir();
        File file = null;
        if (dir != null) {
            file = new File(dir, "tempFiles");
            // The result of mkdirs is ignored; the exists check below decides whether the
            // subdirectory is used.
            file.mkdirs();
        }
        // Falls back when getFilesDir returned null or the subdirectory could not be created.
        if (file == null || !file.exists()) {
            file = context2.getFilesDir();
            Intrinsics.checkNotNullExpressionValue(file, "appContext.filesDir");
        }
        return file;
    }

    @Override
    public final File createTempFile(String tempFileName, String tempFileExtension) {
        try {
            Intrinsics.checkNotNullParameter(tempFileExtension, "extension");
            // tempFileName is used as the parent directory path. The file name itself comes from
            // FileNameUtils.createFileName, built from the extension.
            File tempFile = new File(tempFileName, FileHandler.FileNameUtils.createFileName(this, tempFileExtension, (Locale) null, 2, (Object) null));
            // An existing file with that name is left in place. IO failures propagate through
            // sneakyThrow.
            tempFile.createNewFile();
            return tempFile;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void deleteFile(String tempFilePath) {
        Intrinsics.checkNotNullParameter(tempFilePath, "tempFilePath");
        File tempFile = new File(tempFilePath);
        // A missing file is skipped, and the result of delete is not checked.
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    @Override
    public final InputStream openInputStream(String filePath) {
        try {
            Intrinsics.checkNotNullParameter(filePath, "absoluteFilePath");
            return new FileInputStream(filePath);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void writeBytes(OutputStream fos, byte[] data) {
        try {
            // fos must be a FileOutputStream, such as one from openOutputStream; any other stream
            // type fails the cast.
            Intrinsics.checkNotNullParameter(fos, "fos");
            ((FileOutputStream) fos).write(data);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final OutputStream openOutputStream(String filePath) {
        try {
            // Opens in append mode, so every write lands after any content already in the file.
            return new FileOutputStream(filePath, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void flushStream(OutputStream fos) {
        try {
            Intrinsics.checkNotNullParameter(fos, "fos");
            ((FileOutputStream) fos).flush();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void closeStream(OutputStream fos) {
        try {
            Intrinsics.checkNotNullParameter(fos, "fos");
            ((FileOutputStream) fos).close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String copyToCache(Context context, File file) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(file, "file");
        String extension = FilesKt.getExtension(file);
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        String fileName = FileHandler.FileNameUtils.normalizeFileName(extension, locale);
        // The target sits in the cache directory, named by normalizeFileName from the source
        // extension and the default locale.
        File outPutFile = new File(context.getCacheDir(), fileName);
        String filePath = outPutFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(filePath, "tempFile.absolutePath");
        // readBytes loads the whole source into memory. Append mode adds it after any existing
        // content in a target of the same name. try-with-resources closes the stream even when the
        // write fails.
        try (FileOutputStream stream = new FileOutputStream(filePath, true)) {
            stream.write(FilesKt.readBytes(file));
            stream.flush();
        }
        String filePath2 = outPutFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(filePath2, "tempFile.absolutePath");
        return filePath2;
    }

    @Override
    public final File toFile(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filepath");
        return new File(filePath);
    }

    @Override
    public final Object compressIfLarge(Context context, File file, long sizeLimit, Continuation<? super File> continuation) {
        Object transformedFile = file;
        // Only these image extensions are candidates, compared in lower case.
        String[] extensions = new String[]{"jpg", "jpeg", "png"};
        if (file.isFile() && file.exists()) {
            String fileExt = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(fileExt, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            // For example, with a limit of 1000000 a 1500000-byte photo.JPG gives jpg, and 1500000
            // >= 1000000, so it is compressed. A zero or negative limit, a smaller file, or a pdf
            // returns the file unchanged.
            if (ArraysKt.contains(extensions, fileExt) && sizeLimit > 0 && file.length() >= sizeLimit) {
                ImageCompressor compressor = new ImageCompressor(sizeLimit);
                // CompressTask runs on the IO dispatcher, and the result of withContext is
                // returned as this coroutine's result.
                transformedFile = BuildersKt.withContext(Dispatchers.getIO(), new CompressTask(compressor, context, file, null), continuation);
            }
        }
        return transformedFile;
    }

    @Override
    public final String normalizeFileName(String extension, Locale locale) {
        // Delegates to the shared FileNameUtils helper, the same one copyToCache uses.
        return FileHandler.FileNameUtils.normalizeFileName(extension, locale);
    }

    // Rethrows checked exceptions that the interface methods do not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
