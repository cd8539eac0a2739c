package app.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.TextViewCompat
import app.auth.AuthPreferences
import app.ui.action.ActionButtonFactory
import com.google.android.material.textfield.TextInputLayout
import ui.workflowstep.Alignment
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import com.google.android.material.color.MaterialColors
import ie.golfireland.getintogolf.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import files.FileHandler
import files.FileUtils
import java.io.File

/**
 * The app's small shared helpers (resources by name, stored data, JSON), under the name the
 * callers use.
 */
object DateTimeUtils {

    /** The id of the drawable, else of the style, with that name; 0 when there is neither. */
    @JvmStatic
    fun getResourceId(context: Context, name: String): Int =
        getDrawableId(context, name).takeIf { it != 0 }
            ?: context.resources.getIdentifier(name, "style", context.packageName)

    /** The id of the drawable with that name, or 0. */
    @JvmStatic
    fun getDrawableId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)

    /** The drawable of a configured (material) icon name, or 0. */
    @JvmStatic
    fun getIconResource(context: Context, name: String): Int = getDrawableId(context, name)

    /** The colour the theme gives the attribute; black when it gives none. */
    @JvmStatic
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int =
        MaterialColors.getColor(context, attr, android.graphics.Color.BLACK)

    @JvmStatic
    fun primaryColor(context: Context): Int = getThemeColor(context, R.attr.colorPrimary)

    /** The theme colour: the primary colour. */
    @JvmStatic
    fun getThemeColor(context: Context): Int = primaryColor(context)

    @JvmStatic
    fun resolveThemeColor(context: Context): Int = primaryColor(context)

    /** A text field made by the view factory (CommonUtilsKt.createTextInputLayout). */
    @JvmStatic
    fun createTextInputLayout(view: View, viewFactory: ActionButtonFactory?, alignment: Alignment, context: Context): TextInputLayout =
        CommonUtilsKt.createTextInputLayout(view, viewFactory, alignment)

    /** The time of day in the device's short format. */
    @JvmStatic
    fun formatTime(date: Date): String = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(date)

    @JvmStatic
    fun getThemeAccent(context: Context): Int = getThemeColor(context, R.attr.colorAccent)

    @JvmStatic
    fun getDefaultTextColor(context: Context): Int = getThemeColor(context, android.R.attr.textColorPrimary)

    @JvmStatic
    fun getTextColor(context: Context): Int = getDefaultTextColor(context)

    @JvmStatic
    fun primaryTextColor(context: Context): Int = getDefaultTextColor(context)

    @JvmStatic
    fun secondaryTextColor(context: Context): Int = getThemeColor(context, android.R.attr.textColorSecondary)

    @JvmStatic
    fun getMaterialIcon(context: Context, name: String): Int = getIconResource(context, name)

    @JvmStatic
    fun dp(context: Context, dp: Int): Float = dpToPx(context, dp)

    @JvmStatic
    fun getErrorColor(context: Context): Int = getThemeColor(context, R.attr.colorError)

    /** The tint of error icons: the error colour. */
    @JvmStatic
    fun getTintColor(context: Context): Int = getErrorColor(context)

    /** Gives the text view the theme's body text appearance. */
    @JvmStatic
    fun applyDefaultTextStyle(textView: TextView) {
        val value = TypedValue()
        if (textView.context.theme.resolveAttribute(R.attr.textAppearanceBody1, value, true)) {
            TextViewCompat.setTextAppearance(textView, value.resourceId)
        }
    }

    @JvmStatic
    fun setTextSizeResource(textView: TextView, @DimenRes size: Int) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.resources.getDimension(size))
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density

    /** Shows the error's message (or [fallbackMessage]) in a dialog. */
    @JvmStatic
    fun showError(context: Context, error: Throwable, fallbackMessage: String?) {
        AlertDialog.Builder(context)
            .setMessage(error.localizedMessage ?: fallbackMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Forgets the loaded app: the cached configuration, the auth token and the temporary files.
     */
    @JvmStatic
    fun clearStoredApp(context: Context, preferences: AuthPreferences, fileHandler: FileHandler) {
        File(context.filesDir, "AppConfigurationHandler.CACHE_APP_CONFIGURATION.env").delete()
        preferences.clearAuthToken()
        FileUtils.clearFiles(fileHandler.getTempDir(context))
    }

    @JvmStatic
    fun resetStoredData(context: Context, preferences: AuthPreferences, fileHandler: FileHandler) =
        clearStoredApp(context, preferences, fileHandler)

    /** The value read from the JSON, or null when the text isn't JSON of that type. */
    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T? = runCatching { Gson().fromJson(json, type) }.getOrNull()

    @JvmStatic
    fun toJson(value: Any?): String? = value?.let { Gson().toJson(it) }

    /** The "title" of a step's JSON, or null. */
    @JvmStatic
    fun title(obj: JsonObject): String? = obj.get("title")?.takeUnless { it.isJsonNull }?.asString
}
