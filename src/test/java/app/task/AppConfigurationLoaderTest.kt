/*
 * Checks the configuration loader's error paths, using the shared app component and a server API
 * that fails every call. loader() builds a new loader from the component's providers on each call.
 * The tests cover three cases: a package with no bundled configuration, a failed download that
 * clears the stored token, and a cache file that can't be parsed, after which a cache written by
 * buildResponse is read back.
 */
package app.task

import android.os.Parcel
import app.workflow.AppGlobals
import app.workflow.AppServiceApi
import com.melvizo.privomex.domain.AppData
import com.melvizo.privomex.model.AppServiceResponse
import ie.golfireland.getintogolf.R
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The configuration loader's error paths, through the component App builds. */
@RunWith(RobolectricTestRunner::class)
class AppConfigurationLoaderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val component = AppGlobals.component
    private val offline = IOException("offline")
    /**
     * Every call answers at once with a failure that carries this one exception, so the error path
     * runs with no network and the exception can be compared by identity.
     */
    private val failingServer = AppServiceApi { _, _, _, _, listener -> listener.invoke(Result.failure<AppServiceResponse>(offline)) }

    private fun loader() = AppConfigurationLoader(
        component.gsonProvider.get(), component.buildSession(), failingServer, null, context,
        component.fileHandlerProvider.get(), component.authPreferencesProvider.get()
    )

    @Test
    fun aPackageWithoutABundledConfigurationIsNotFound() {
        // With the package name "android" the lookup finds nothing, and the loader throws instead
        // of returning null.
        assertThrows(AppConfigurationLoader.ConfigurationNotFoundException::class.java) {
            loader().loadFromResources(context.resources, "android")
        }
        // The app's own package has one.
        assertEquals("getintogolf", loader().loadFromResources(context.resources, context.packageName).id)
    }

    @Test
    fun aFailedDownloadIsReportedAndTheStoredAppForgotten() {
        val preferences = component.authPreferencesProvider.get()
        // A token is stored first so the test can see the failure remove it.
        preferences.getPreferences().edit().putString("KEY_AUTH_TOKEN", "old").apply()
        var result: AppConfigurationLoader.LoadResult? = null
        // The failing server calls the listener directly, so result is already set when this call
        // returns.
        loader().loadFromRemote(AppData("https://localhost", "app", null, "token")) { result = it }
        assertSame(offline, (result as AppConfigurationLoader.LoadResult.Error).exception)
        // Once the token has been forgotten, the preferences give back empty text, not null.
        assertEquals("", preferences.accessToken)
    }

    @Test
    fun anUnreadableStoredAppGivesNoResponse() {
        // A stored parcel that holds something else than a configuration.
        val parcel = Parcel.obtain()
        parcel.writeString("not a configuration")
        // The bytes are written under the file name the session's cache reads; the parcel holds
        // only a string, so it can't be read back as a configuration.
        File(context.filesDir, "AppConfigurationHandler.CACHE_APP_CONFIGURATION.env").writeBytes(parcel.marshall())
        parcel.recycle()
        // A fresh session gives null for the unreadable file rather than throwing.
        assertNull(component.buildSession().loadCachedResponse())
        // A response built with the cache written is read back.
        val session = component.buildSession()
        val bundled = loader().loadFromResources(context.resources, context.packageName)
        // The true argument makes buildResponse write the cache, which replaces the unreadable
        // file.
        session.buildResponse(bundled.app, true, null)
        assertTrue(session.loadCachedResponse()?.id == "getintogolf")
    }
}
