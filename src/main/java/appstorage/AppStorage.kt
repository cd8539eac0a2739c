package appstorage

import android.app.Activity
import android.content.Context
import app.filter.ActivityFilter
import com.google.gson.GsonBuilder
import com.melvizo.privomex.domain.license.LicenseParser
import com.melvizo.privomex.model.license.License
import licensing.LicenseException
import java.util.Date

/**
 * The app's licence check, the component's activity filter. The licence is the JSON of the raw
 * resource [licenseResource]: it must be version 1, name [packageName] among its app ids, not
 * be past its expiry date, and allow every plug-in type of the app ([pluginTypes]): none of them
 * blocked, and each one allowed when the licence lists the allowed ones. Without such a licence
 * no activity is allowed.
 */
class AppStorage(
    private val context: Context,
    private val packageName: String,
    private val pluginTypes: List<String>,
    private val licenseResource: Int
) : ActivityFilter {

    /** The checked licence, or the reason it was refused; read once. */
    val license: Result<License> by lazy { runCatching { check(read()) } }

    override fun isAllowed(activity: Activity?): Boolean = license.isSuccess

    private fun read(): License {
        val json = context.resources.openRawResource(licenseResource).bufferedReader().use { it.readText() }
        val gson = GsonBuilder()
            .registerTypeAdapter(License.LicenseVersion::class.java, LicenseParser.LicenseVersionDeserializer())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .create()
        return runCatching { gson.fromJson(json, License::class.java) }.getOrNull()
            ?: throw LicenseException.Invalid("Invalid License")
    }

    /** Returns the licence when it covers this app now; throws LicenseException otherwise. */
    fun check(license: License, now: Date = Date()): License {
        // Gson fills the fields by reflection, so a licence without them has nulls here.
        val version: License.LicenseVersion? = license.version
        val appIds: List<String>? = license.appId
        if (version == null || appIds == null) throw LicenseException.Invalid("Invalid License")
        if (packageName !in appIds) throw LicenseException.Invalid("License is not for $packageName")
        license.expireDate?.let { if (it.before(now)) throw LicenseException.Invalid("License expired on $it") }
        for (type in pluginTypes) {
            if (license.blockedPlugins?.contains(type) == true) throw LicenseException.Invalid("Plugin $type is blocked")
            if (license.allowedPlugins?.contains(type) == false) throw LicenseException.Invalid("Plugin $type is not allowed")
        }
        return license
    }
}
