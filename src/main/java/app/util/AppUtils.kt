/*
 * Gathers helpers used across the app. They build share, chooser and email intents, turn form
 * choices into selection options, compute camera rotations and date patterns, read JSON colors and
 * hand out executors. File attachments in shareFile and sendEmail both go through getFileUri,
 * which derives the FileProvider authority from the application package name. The only shared
 * state is the main executor instance that getMainExecutor creates on first use. The object also
 * acts as an object constructor that yields a new sorted set on each call.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.Logger
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.core.content.FileProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.airbnb.lottie.parser.moshi.JsonReader
import com.melvizo.privomex.model.answer.choice.Choice
import com.melvizo.privomex.plugin.forms.model.MultipleSelectionOption
import com.google.gson.internal.ObjectConstructor
import com.github.gcacace.signaturepad.utils.TimedPoint
import app.concurrent.MainThreadExecutor as MainExecutor
import ie.golfireland.getintogolf.R
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import share.ShareIntents
import com.melvizo.privomex.plugin.forms.R as FormsR

/**
 * Maps each Choice subtype to its option counterpart, keeping hint, value and pre-selection: a
 * TextChoice carries its text into a ListedOption, and a TextChoiceOther carries its detailText
 * into an OtherOption.
 */
fun Choice.choiceToOption(): MultipleSelectionOption =
    when (this) {
        is Choice.TextChoice -> MultipleSelectionOption.ListedOption(
            text,
            hint,
            value,
            isPreSelected,
        )
        is Choice.TextChoiceOther -> MultipleSelectionOption.OtherOption(
            detailText,
            hint,
            value,
            isPreSelected,
        )
    }
/**
 * Singleton holding the static helpers; as an ObjectConstructor its construct method returns a new
 * empty TreeSet on every call.
 */
object AppUtils : ObjectConstructor<Any> {
    /**
     * The position of each attribute id is its index in any TypedArray obtained with this array,
     * so reordering entries shifts those indices.
     */
    @JvmField
    val signaturePadAttrs = intArrayOf(
        R.attr.clearOnDoubleClick,
        R.attr.penColor,
        R.attr.penMaxWidth,
        R.attr.penMinWidth,
        R.attr.velocityFilterWeight
    )
    /**
     * Mixes framework and app attributes; as with signaturePadAttrs, entry order fixes the
     * TypedArray index of each value.
     */
    @JvmField
    val recyclerViewAttrs = intArrayOf(
        android.R.attr.orientation,
        android.R.attr.clipToPadding,
        android.R.attr.descendantFocusability,
        R.attr.fastScrollEnabled,
        R.attr.fastScrollHorizontalThumbDrawable,
        R.attr.fastScrollHorizontalTrackDrawable,
        R.attr.fastScrollVerticalThumbDrawable,
        R.attr.fastScrollVerticalTrackDrawable,
        R.attr.layoutManager,
        R.attr.reverseLayout,
        R.attr.spanCount,
        R.attr.stackFromEnd
    )

    @JvmStatic
    fun shareFile(context: Context, file: File, mimeType: String?, title: String? = null) =
        Intent(Intent.ACTION_SEND).apply {
            // A null title adds no text extra, but it is still passed on as the chooser title
            // below.
            title?.let { putExtra(Intent.EXTRA_TEXT, title) }
            putExtra(Intent.EXTRA_STREAM, file.getFileUri(context))
            // The read grant is set on the inner intent and again on the chooser, so the receiving
            // app can open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = mimeType
        }.let { Intent.createChooser(it, title) }
            .apply { addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }

    /** The chooser that hands the file on (PdfOverlayFragment's share of the filled PDF): shareFile. */
    @JvmStatic
    fun createOpenFileIntent(context: Context, file: File, mimeType: String?, title: String?) =
        shareFile(context, file, mimeType, title)

    @JvmStatic
    fun shareText(link: String) =
        Intent(Intent.ACTION_SEND).apply {
            // The link serves as both the shared text and the chooser title.
            putExtra(Intent.EXTRA_TEXT, link)
            type = "text/plain"
        }.let { Intent.createChooser(it, link) }

    @JvmStatic
    fun Activity.sendEmail(
        emailAddresses: List<String>,
        subject: String,
        files: List<File>,
        emailBody: String? = null
    ): Intent =
        Intent().setAction(Intent.ACTION_SEND)
            .apply {
                // The calling package is written under both the androidx and the support key
                // names, so readers of either key find it.
                putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", getPackageName())
                putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", getPackageName())
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                )
                // Walks the ContextWrapper chain to find an Activity; the receiver is itself an
                // Activity, so the first pass already matches it.
                var activity: Activity? = null
                var context: Context = this@sendEmail
                while (context is ContextWrapper) {
                    if (context is Activity) {
                        activity = context
                        break
                    }
                    context = context.baseContext
                }
                if (activity != null) {
                    val componentName = activity.componentName
                    putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                    putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                }
                // The returned intent is only built, not started; the caller must launch it.
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, emailAddresses.toTypedArray())
                putExtra(Intent.EXTRA_SUBJECT, subject)
                // Keeps only entries that exist as regular files, so missing paths and directories
                // are dropped before any URI is made.
                val attachmentUris = files.filter { it.isFile && !it.absolutePath.isNullOrEmpty() }
                    .map { it.getFileUri(this@sendEmail) }
                if (!emailBody.isNullOrEmpty()) {
                    putExtra(Intent.EXTRA_TEXT, emailBody as CharSequence)
                }
                attachmentUris
                    .let { ArrayList(it) }
                    .let {
                        // The attachment count picks the action: two or more use
                        // ACTION_SEND_MULTIPLE with a list, exactly one uses ACTION_SEND with a
                        // single stream, and none uses ACTION_SEND with any stream extra removed.
                        when {
                            it.size > 1 -> {
                                setAction(Intent.ACTION_SEND_MULTIPLE)
                                putParcelableArrayListExtra(Intent.EXTRA_STREAM, it)
                                ShareIntents.attachStreams(this, it)
                            }
                            it.size == 1 -> {
                                setAction(Intent.ACTION_SEND)
                                putExtra(Intent.EXTRA_STREAM, it.first())
                                ShareIntents.attachStreams(this, it)
                            }
                            else -> {
                                setAction(Intent.ACTION_SEND)
                                removeExtra(Intent.EXTRA_STREAM)
                                ShareIntents.clearStreams(this)
                            }
                        }
                    }
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside the
     * paths configured for this authority.
     */
    @JvmStatic
    fun File.getFileUri(context: Context): Uri =
        FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".provider",
            this
        )

    @JvmStatic
    fun optionalLabel(originalLabel: String?, requiredToAddOptional: Boolean) =
        if (requiredToAddOptional) {
            // A null or empty label yields only the optional string; otherwise the label, a space
            // and the hint string are joined. When the flag is false the label comes back
            // unchanged, null included.
            when (originalLabel.isNullOrEmpty()) {
                true -> AppHelpers.application.getString(FormsR.string.field_optional)
                false -> originalLabel + " " + AppHelpers.application.getString(FormsR.string.field_optional_with_hint)
            }
        } else {
            originalLabel
        }

    @JvmStatic
    fun getRelativeImageRotation(
        destRotationDegrees: Int,
        sourceRotationDegrees: Int,
        isOppositeFacing: Boolean
    ): Int {

        // For opposite facing, e.g. dest 90 and source 270: (270 - 90 + 360) % 360 = 180; the
        // added 360 keeps the result non-negative when dest exceeds source. For the same facing,
        // 270 + 90 gives 0.
        val result: Int = if (isOppositeFacing) {
            (sourceRotationDegrees - destRotationDegrees + 360) % 360
        } else {
            (sourceRotationDegrees + destRotationDegrees) % 360
        }

        // The message is formatted only when debug logging is enabled for this tag, so normal
        // calls skip the string work.
        if (Logger.isDebugEnabled("CameraOrientationUtil")) {
            String.format(
                "getRelativeImageRotation: destRotationDegrees=%s, sourceRotationDegrees=%s, isOppositeFacing=%s, result=%s",
                destRotationDegrees,
                sourceRotationDegrees,
                isOppositeFacing,
                result
            ).let { Logger.d("CameraOrientationUtil", it) }
        }

        return result
    }

    @JvmStatic
    fun Int.surfaceRotationToDegrees(): Int =
        when (this) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> IllegalArgumentException("Unsupported surface rotation: $this").let { throw it }
        }

    @JvmStatic
    fun getDateTimeFormat(dateStyle: Int, timeStyle: Int): DateFormat {
        // The date style is checked before the time style, so with both styles invalid the message
        // names the date style.
        val dateFormatOfStyle = when (dateStyle) {
                DateFormat.FULL -> "EEEE, MMMM d, yyyy"
                DateFormat.LONG -> "MMMM d, yyyy"
                DateFormat.MEDIUM -> "MMM d, yyyy"
                DateFormat.SHORT -> "M/d/yy"
                else -> ("Unknown DateFormat style: $dateStyle").let {
                    throw IllegalArgumentException(
                        it
                    )
                }
            }
        val timeFormatOfStyle = when (timeStyle) {
            // FULL and LONG yield the same time pattern, so those two styles format times
            // identically.
            DateFormat.FULL -> ("h:mm:ss a z")
            DateFormat.LONG -> ("h:mm:ss a z")
            DateFormat.MEDIUM -> ("h:mm:ss a")
            DateFormat.SHORT -> ("h:mm a")
            else -> "Unknown DateFormat style: $timeStyle".let {
                throw IllegalArgumentException(
                    it
                )
            }
        }
        // For example, MEDIUM with SHORT gives "MMM d, yyyy h:mm a". The US locale fixes month and
        // weekday names whatever the device locale.
        val pattern = "$dateFormatOfStyle $timeFormatOfStyle"
        return SimpleDateFormat(pattern, Locale.US)
    }
    @JvmStatic
    fun findViewByIdRecursive(view: View?, id: Int): View? =
        when (view) {
            is ViewGroup -> (0 until view.childCount)
                .map {
                    // Only children are searched, each through findViewById on itself and its
                    // descendants, so the passed view never matches itself. A null view or a
                    // non-group view returns null. Every child is searched before the first
                    // non-null result in child order is taken.
                    view.getChildAt(it).findViewById<View>(id)
                }
                .firstOrNull { it != null }
            else -> null
        }

    @JvmStatic
    fun getMainHandlerExecutor(): ScheduledExecutorService = CameraXExecutors.mainThreadExecutor()

    /**
     * The direct executor runs each task at once on the thread that submits it.
     */
    @JvmStatic
    fun getBackgroundExecutor(): Executor = CameraXExecutors.directExecutor()

    @JvmStatic
    fun getMainExecutor(): Executor {
        // Double-checked creation: the second check inside the lock stops two threads that both
        // saw null from each creating an instance.
        if (MainExecutor.instance == null) {
            synchronized(MainExecutor::class.java) {
                if (MainExecutor.instance == null) {
                    MainExecutor.instance = MainExecutor()
                }
            }
        }
        return MainExecutor.instance
    }

    @JvmStatic
    fun priorityToString(priority: Int) =
        when (priority) {
            // Unlisted values throw IllegalArgumentException with no message.
            100 -> "HIGH_ACCURACY"
            102 -> "BALANCED_POWER_ACCURACY"
            104 -> "LOW_POWER"
            105 -> "PASSIVE"
            else -> throw IllegalArgumentException()
        }

    // Reads a color given as [r, g, b(, a)] in either the 0..1 or the 0..255 range.
    // Token BEGIN_ARRAY marks the start of an array, NUMBER a number.
    @Throws(IOException::class)
    fun parse(reader: JsonReader, scale: Float): Int {
        // Without a surrounding array the components are read straight from the current reader
        // position.
        val isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY
        if (isArray) {
            reader.beginArray()
        }
        var red = reader.nextDouble()
        var green = reader.nextDouble()
        var blue = reader.nextDouble()
        // Alpha is optional and defaults to 1.0 when the next token is not a number.
        var alpha = if (reader.peek() == JsonReader.Token.NUMBER) {
            reader.nextDouble()
        } else {
            1.0
        }
        if (isArray) {
            reader.endArray()
        }
        // For example, [0.5, 0.2, 1] becomes 127.5, 51 and 255, and toInt truncates these to 127,
        // 51, 255; the default alpha of 1.0 becomes 255. Alpha is scaled only inside this branch.
        if (red <= 1.0 && green <= 1.0 && blue <= 1.0) {
            red *= 255.0
            green *= 255.0
            blue *= 255.0
            if (alpha <= 1.0) {
                alpha *= 255.0
            }
        }
        return Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())
    }

    /**
     * Returns true only for a non-null content URI whose authority is exactly "media".
     */
    @JvmStatic
    fun isMediaUri(uri: Uri?): Boolean =
        uri != null && "content" == uri.scheme && "media" == uri.authority

    @JvmStatic
    fun ensureOtherOption(
        listOfOptions: List<MultipleSelectionOption>,
        otherEnabled: Boolean,
    ): List<MultipleSelectionOption> =
        listOfOptions.toMutableList().apply {
            // Works on a mutable copy, so the caller's list is never changed. When enabled and no
            // OtherOption exists, one is appended with empty text, no hint and no pre-selection.
            // Its value is "other" only if some existing option has a non-null value, otherwise
            // null.
            if (otherEnabled) {
                firstOrNull { it is MultipleSelectionOption.OtherOption }
                    ?: add(
                        MultipleSelectionOption.OtherOption(
                            "",
                            null,
                            firstOrNull { it.value != null }?.let { "other" },
                            false
                        )
                    )
            }
        }

    /**
     * Euclidean distance via hypot; for example, (0,0) to (3,4) gives 5.
     */
    @JvmStatic
    fun distance(aX: Float, aY: Float, bX: Float, bY: Float): Float =
        Math.hypot((bX - aX).toDouble(), (bY - aY).toDouble()).toFloat()

    /**
     * t = 0 gives a, t = 1 gives b and 0.5 the midpoint; t outside 0..1 extrapolates past the
     * ends.
     */
    @JvmStatic
    fun lerp(a: Float, b: Float, t: Float): Float = (1 - t) * a + t * b

    @JvmStatic
    fun View.setSavedStateRegistryOwner(savedStateRegistryOwner: SavedStateRegistryOwner?) {
        // Stores the owner as a view tag under this id; passing null clears it.
        setTag(R.id.view_tree_saved_state_registry_owner, savedStateRegistryOwner)
    }

    fun onPointAdded(point: TimedPoint, x: Float, y: Float) {
        throw NullPointerException()
    }

    /**
     * TreeSet sorts its elements, so added elements must be mutually comparable.
     */
    override fun construct(): Any {
        return TreeSet<Any?>()
    }
}
