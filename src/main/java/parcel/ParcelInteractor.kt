package parcel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.util.AppHelpers
import files.FileHandler
import java.io.File

/**
 * Passes a Parcelable between screens through a file: the marshalled Parcel is written to a new
 * ".tpc" file in the cache folder (AppHelpers.newCacheFile), and only the file's name travels in the Intent or
 * Bundle, under the given key; the reader finds the file by that name again.
 */
class ParcelInteractor(@JvmField val fileHandler: FileHandler) {

    fun writeParcelable(context: Context, intent: Intent, key: String, obj: Parcelable) {
        intent.putExtra(key, writeFile(context, obj).name)
    }

    fun writeParcelable(context: Context, bundle: Bundle, fileNameKey: String, obj: Parcelable) {
        bundle.putString(fileNameKey, writeFile(context, obj).name)
    }

    /** The file named under [key], or null when the bundle names none. */
    fun getFile(context: Context, bundle: Bundle?, key: String): File? =
        bundle?.getString(key)?.let { File(context.cacheDir, it) }

    inline fun <reified T : Parcelable> readParcelable(context: Context, bundle: Bundle?, key: String): T? {
        val file = getFile(context, bundle, key)?.takeIf { it.exists() } ?: return null
        val parcel = Parcel.obtain()
        return try {
            val bytes = file.readBytes()
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("DEPRECATION")
            parcel.readParcelable<T>(T::class.java.classLoader)
        } finally {
            parcel.recycle()
        }
    }

    /** Deletes the file named under [key] and removes the key from the bundle. */
    fun clearParcel(context: Context, bundle: Bundle?, key: String) {
        getFile(context, bundle, key)?.delete()
        bundle?.remove(key)
    }

    fun clearFile(context: Context, bundle: Bundle?, key: String) = clearParcel(context, bundle, key)

    fun removeFromBundle(context: Context, bundle: Bundle?, key: String) = clearParcel(context, bundle, key)

    private fun writeFile(context: Context, obj: Parcelable): File {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(obj, 0)
            parcel.setDataPosition(0)
            val file = AppHelpers.newCacheFile(fileHandler, context, "tpc")
            file.writeBytes(parcel.marshall())
            return file
        } finally {
            parcel.recycle()
        }
    }
}
