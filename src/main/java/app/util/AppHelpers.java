package app.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.workflow.Base64Kt;

import com.melvizo.privomex.model.exception.HttpErrorException;
import com.melvizo.privomex.model.exception.ServerException;
import files.FileHandler;

/**
 * The app's own static helpers and build values. App.onCreate sets the three fields.
 */
public final class AppHelpers {
    /** The app's version name. */
    public static String versionName;
    /** The id of the server a configuration uses when no server id is given. */
    public static Integer defaultServerId;
    /** The running Application. */
    public static Application application;

    private AppHelpers() {
    }

    /** The HTTP status code an error of a request carries, or null when it has none. */
    public static Integer statusCodeOf(Throwable error) {
        if (error instanceof ServerException) {
            return ((ServerException) error).getStatusCode();
        }
        if (error instanceof HttpErrorException) {
            return ((HttpErrorException) error).statusCode;
        }
        return null;
    }

    /**
     * A new empty file with the given extension in the cache folder, for state handed from one
     * screen to the next (the temporary folder of the steps' files is emptied when an app starts).
     */
    public static File newCacheFile(FileHandler fileHandler, Context context, String extension) {
        return fileHandler.createTempFile(context.getCacheDir().getAbsolutePath(), extension);
    }

    /** The file with the given name in the file handler's temporary folder, created empty if missing. */
    public static File tempFile(FileHandler fileHandler, Context context, String name) {
        File file = new File(fileHandler.getTempDirectory(context), name);
        try {
            file.createNewFile();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        return file;
    }

    /** The configuration value (an OAuth client id or secret) as it travels in an Intent: Base64. */
    public static String encodeBase64(String value) {
        return android.util.Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    /** The value encodeBase64 encoded, back as it was. */
    public static String decodeBase64(String value) {
        return new String(Base64Kt.decodeBase64(value), StandardCharsets.UTF_8);
    }

    /** A copy of the object made by writing it to a Parcel and reading it back. */
    public static Parcelable parcelCopy(Parcelable value, ClassLoader classLoader) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(value, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(classLoader);
        } finally {
            parcel.recycle();
        }
    }

    /** The bitmap decoded from the stream, which is closed afterwards. */
    public static Bitmap decodeAndClose(InputStream inputStream) {
        try {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
