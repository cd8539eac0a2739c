package localization

import android.content.Context
import com.melvizo.privomex.backend.helpers.ProjectLocale
import ie.golfireland.getintogolf.R

/**
 * Translates the texts of the app configuration with the translations of the locale the
 * configuration loader chose ([currentLocale]: the project locale matching the device, else the
 * first one). A text without a translation is shown as it is. The other members are the names
 * the callers use for the same lookup.
 */
class LocalizationService(@JvmField val context: Context) {

    /** The context, for the Java callers that read it through a getter. */
    fun getContext(): Context = context

    var currentLocale: ProjectLocale? = null

    /** The translation of [text] in the current locale, or null when it has none. */
    fun lookup(text: String): String? =
        currentLocale?.translations?.firstOrNull { it.from == text }?.to

    fun translate(text: String): String = lookup(text) ?: text

    fun translateOrNull(text: String?): String? = text?.let { translate(it) }

    fun localize(text: String): String = translate(text)

    fun localizeOrNull(text: String?): String? = translateOrNull(text)

    fun localizeNullable(text: String?): String? = translateOrNull(text)

    /** The text as shown: translated (the network list's texts). */
    fun sanitize(text: String?): String? = translateOrNull(text)

    fun getTranslation(text: String): String = translate(text)

    fun getString(text: String): String = translate(text)

    /** The translated label of the continue button: 2 for the last step ("Done"), else "Next". */
    fun getButtonText(key: Int): String =
        translate(context.getString(if (key == 2) R.string.action_done else R.string.action_next))

    fun translateKey(key: Int): String = getButtonText(key)
}
