/*
 * Turns a picked-image activity result into a Bitmap and reports progress through a callback, and
 * can also write a Bitmap out as a JPEG file through FileHandler. handleActivityResult first
 * reports Loading. It then reports Success with the decoded image, or Empty when the result was
 * not OK, the context is gone or no URI came back. Which image permission is asked for depends on
 * the Android version. The BitmapResult classes are the three states passed to the callback.
 */
package app.permission;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.ActivityResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import files.FileHandler;

public final class BitmapResultContract extends PermissionRequester.BaseContract<BitmapResultContract.BitmapResult, Intent> {
    /**
     * Supplies the output directory, file creation and stream handling that saveBitmap uses.
     */
    public final FileHandler fileHandler;

    public BitmapResultContract(FileHandler fileHandler) {
        super();
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        this.fileHandler = fileHandler;
    }

    @Override
    public String getPermissionName() {
        // From Android 13 (API 33) images are read with READ_MEDIA_IMAGES; the older permission is
        // never granted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return "android.permission.READ_MEDIA_IMAGES";
        }
        return "android.permission.READ_EXTERNAL_STORAGE";
    }

    /**
     * Creates a new jpg file in the handler's output directory and compresses the whole image to
     * JPEG at quality 100 into memory. It then writes those bytes through a stream opened by the
     * handler and returns the file.
     */
    public final File saveBitmap(Bitmap rawBitmap, Context context) {
        Intrinsics.checkNotNullParameter(rawBitmap, "rawBitmap");
        FileHandler handler = fileHandler;
        String outputDir = handler.getOutputDirectory(context).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(outputDir, "fileHandler.getOutputDir\u2026ory(context).absolutePath");
        File outputFile = handler.createFile(outputDir, "jpg");

        ByteArrayOutputStream rawOutStream = new ByteArrayOutputStream();
        rawBitmap.compress(Bitmap.CompressFormat.JPEG, 100, rawOutStream);
        byte[] bytes = rawOutStream.toByteArray();

        FileHandler lHandler = fileHandler;
        String outputPath = outputFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(outputPath, "file.absolutePath");
        OutputStream fos = lHandler.openOutputStream(outputPath);

        FileHandler writeHandler = fileHandler;
        Intrinsics.checkNotNullExpressionValue(bytes, "bitmapData");
        writeHandler.writeBytes(fos, bytes);

        fileHandler.closeStream(fos);
        fileHandler.closeStream(fos);

        return outputFile;
    }

    /**
     * Empty and Loading carry no data and are passed to callbacks as their shared INSTANCE, while
     * Success carries the decoded bitmap.
     */
    public static abstract class BitmapResult {
        public BitmapResult() {
        }

        public static final class Success extends BitmapResult {
            public final Bitmap bitmap;

            public Success(Bitmap bitmap) {
                super();
                this.bitmap = bitmap;
            }
        }

        public static final class Empty extends BitmapResult {
            public static final Empty INSTANCE = new Empty();

            public Empty() {
                super();
            }
        }

        public static final class Loading extends BitmapResult {
            public static final Loading INSTANCE = new Loading();

            public Loading() {
                super();
            }
        }
    }

    /**
     * The context is held only weakly, and if it has been collected by the time the result
     * arrives, Empty is reported. Any exception thrown while decoding is rethrown unchanged after
     * Loading has already been reported, so in that case the callback receives no final state.
     */
    public static final void handleActivityResult(Function1 onCompletion, WeakReference weakContext, BitmapResultContract this$0, ActivityResult result) {
        try {
            Bitmap bitmap;
            int i;
            Intrinsics.checkNotNullParameter(onCompletion, "$onCompletion");
            Intrinsics.checkNotNullParameter(weakContext, "$weakContext");
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            onCompletion.invoke(BitmapResult.Loading.INSTANCE);
            Context context = (Context) weakContext.get();
            Intent intent = result.getData();
            Uri data = null;
            if (intent != null) {
                data = intent.getData();
            }
            if (result.getResultCode() == Activity.RESULT_OK && context != null && data != null) {
                Bitmap decodedBitmap = null;
                // From API 28, ImageDecoder reads the image through the content resolver, and this
                // path does not consult the orientation column.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ImageDecoder.Source source = ImageDecoder.createSource(context.getContentResolver(), data);
                    Intrinsics.checkNotNullExpressionValue(source, "createSource(context.contentResolver, uri)");
                    decodedBitmap = ImageDecoder.decodeBitmap(source);
                    Intrinsics.checkNotNullExpressionValue(decodedBitmap, "decodeBitmap(source)");
                } else {
                    Cursor cursor = null;
                    // Below API 28, the rotation in degrees is read from the media store's
                    // orientation column. A missing resolver, an empty cursor or any Exception
                    // leaves it at 0, meaning no rotation.
                    String[] projection = {"orientation"};
                    try {
                        ContentResolver contentResolver = context.getContentResolver();
                        if (contentResolver != null) {
                            cursor = contentResolver.query(data, projection, null, null, null);
                        }
                        if (cursor != null && cursor.moveToFirst()) {
                            i = cursor.getInt(0);
                        } else {
                            i = 0;
                        }
                    } catch (Exception e) {
                        i = 0;
                    } catch (Throwable th) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        throw th;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // try-with-resources closes the stream even when decoding throws.
                    try (InputStream stream = context.getContentResolver().openInputStream(data)) {
                    if (stream != null) {
                        BitmapRegionDecoder decoder;
                        // The two-argument newInstance is deprecated from API 31, so newer devices
                        // use the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            decoder = BitmapRegionDecoder.newInstance(stream);
                        } else {
                            decoder = BitmapRegionDecoder.newInstance(stream, false);
                        }
                        if (decoder != null) {
                            // Decodes the full image by asking for the region from (0,0) to the
                            // image's own width and height.
                            bitmap = decoder.decodeRegion(new Rect(0, 0, decoder.getWidth(), decoder.getHeight()), null);
                            if (i != 0) {
                                Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                                Matrix matrix = new Matrix();
                                // Rotates about the image centre. For example, 90 degrees on a
                                // 400x300 bitmap pivots at (200,150), and createBitmap returns a
                                // 300x400 result.
                                matrix.setRotate(i, ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
                                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                Intrinsics.checkNotNullExpressionValue(rotated, "createBitmap(bitmap,\n   \u2026Matrix,\n            true)");
                                bitmap = rotated;
                            }
                            decodedBitmap = bitmap;
                        }
                    }
                    }
                }
                // decodedBitmap stays null when the stream could not be opened or no region
                // decoder was created, and that case is reported as Empty.
                if (decodedBitmap == null) {
                    onCompletion.invoke(BitmapResult.Empty.INSTANCE);
                } else {
                    onCompletion.invoke(new BitmapResult.Success(decodedBitmap));
                }
            } else {
                onCompletion.invoke(BitmapResult.Empty.INSTANCE);
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws by itself; the throw keyword here only tells the compiler that
            // this path ends.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
