/*
 * Checks licence enforcement, both at the app's start and through AppStorage.check on licences
 * built in the test. The first test starts MainActivity with no licence override and follows its
 * hand-off to InvalidLicenseActivity. The others build License values with chosen app ids, expiry
 * and plug-in lists, and expect check to throw LicenseException.Invalid.
 */
package appstorage

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.workflow.AppGlobals
import com.melvizo.privomex.model.license.License
import com.melvizo.privomex.ui.MainActivity
import com.melvizo.privomex.ui.license.InvalidLicenseActivity
import ie.golfireland.getintogolf.R
import licensing.LicenseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LicenseCheckTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * An AppStorage for this package that reads its licence from a raw resource and uses one
     * plug-in id, which the blocked and allowed lists below are tested against.
     */
    private val storage = AppStorage(context, context.packageName, listOf("io.privomex.Form"), R.raw.privomex)

    /**
     * Builds a V1 licence; expires, allowed and blocked default to null, so each test sets only
     * the field it is about.
     */
    private fun license(appIds: List<String>, expires: Date? = null, allowed: List<String>? = null, blocked: List<String>? = null) =
        License(License.LicenseVersion.V1, appIds, expires, allowed, blocked)

    @Test
    fun theStartWithoutALicenceShowsTheInvalidLicenceScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work the start posted, so the licence check has decided and MainActivity has
        // already finished itself.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(InvalidLicenseActivity::class.java.name, next.component!!.className)
        // The configuration is not loaded: nothing else is started.
        assertNull(shadowOf(main).nextStartedActivity)
        val screen = Robolectric.buildActivity(InvalidLicenseActivity::class.java, next).setup().get()
        val texts = texts(screen.window.decorView)
        assertTrue(texts.contains(screen.getString(R.string.invalid_license_title)))
        assertTrue(texts.contains(screen.getString(R.string.invalid_license_message)))
    }

    @Test
    fun theShippedLicenceIsRefused() {
        // The bundled licence loads as a failed result holding Invalid rather than throwing when
        // AppStorage is built; the app settings also allow nothing for a null id.
        assertTrue(storage.license.exceptionOrNull() is LicenseException.Invalid)
        assertFalse(AppGlobals.component.appSettingsProvider.get().isAllowed(null))
    }

    @Test
    fun aLicenceForOtherAppsIsRefused() {
        assertThrows(LicenseException.Invalid::class.java) { storage.check(license(listOf("com.example.other"))) }
    }

    @Test
    fun anExpiredLicenceIsRefused() {
        val now = Date()
        assertThrows(LicenseException.Invalid::class.java) {
            // The expiry is one second before the now that is passed to check, so the gap holds
            // however long the test takes.
            storage.check(license(listOf(context.packageName), Date(now.time - 1000)), now)
        }
    }

    @Test
    fun aBlockedOrUnlistedPlugInIsRefused() {
        assertThrows(LicenseException.Invalid::class.java) {
            // Blocking the plug-in that storage uses, or allowing only a different one, refuses
            // the licence even though the app id matches.
            storage.check(license(listOf(context.packageName), blocked = listOf("io.privomex.Form")))
        }
        assertThrows(LicenseException.Invalid::class.java) {
            storage.check(license(listOf(context.packageName), allowed = listOf("io.privomex.WebView")))
        }
    }

    /**
     * Collects the text of every TextView below view, depth first; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
