/*
 * Exercises the app's network stack, as the shared component builds it, against a local StandIn
 * server that serves a fruit list and a small PDF written into its root. Requests go through
 * get(), which runs perform on the IO dispatcher while the test steps the main looper, so work
 * posted to the main thread can run until the call completes. The StandIn's /_log endpoint returns
 * the requests it received, which lets the tests check the headers the stack adds. The cases are a
 * list fetch with a file download, a server error body, a refused token with and without
 * authentication handling, an offline unknown host, and relative URLs with no server. Each test
 * closes the StandIn afterwards.
 */
package app.workflow

import android.net.ConnectivityManager
import com.melvizo.privomex.model.exception.ApiResponseException
import com.melvizo.privomex.model.exception.BrokenUrlException
import com.melvizo.privomex.model.exception.NetworkConnectionException
import com.google.gson.reflect.TypeToken
import com.melvizo.privomex.domain.session.Session
import com.melvizo.privomex.model.authentication.AuthenticationInformation
import com.melvizo.privomex.model.exception.ServerException
import com.melvizo.privomex.model.step.Item
import com.melvizo.privomex.model.step.Suggestion
import kotlinx.coroutines.runBlocking
import app.task.Task
import net.rentarex.BaseRequest
import net.rentarex.FileRequest
import net.rentarex.HttpMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.network.StandIn
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/** The app's network stack, as the component builds it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkStackTest {
    private val context = RuntimeEnvironment.getApplication()
    private val component = AppGlobals.component
    /**
     * The same instance the provider gives, which aRefusedRequest… and the last test rely on.
     */
    private val network = component.apiServiceFactoryProvider.get()
    private val preferences = component.authPreferencesProvider.get()
    /**
     * The block fills the StandIn's root before it serves: lists/fruit answers from
     * lists/fruit.json and files/doc.pdf is served as is.
     */
    private val standIn = StandIn {
        File(it, "lists").mkdirs()
        File(it, "lists/fruit.json").writeText("""[{"id":"1","text":"Banana"},{"id":"2","text":"Apple"}]""")
        File(it, "files").mkdirs()
        File(it, "files/doc.pdf").writeText("%PDF-1.4 served")
    }

    @After
    fun stop() = standIn.close()

    /** Runs the request off the main thread, as the app does, and lets the main looper run meanwhile. */
    private fun <U> get(path: String, type: TypeToken<U>, authenticate: Boolean = true): U {
        // The request is a GET to the StandIn with no body and no headers of its own; it asks for
        // the given type and passes authenticate on as whether the stack handles authentication.
        val result = CoroutineScope(Dispatchers.IO).async {
            network.perform<BaseRequest<Any?, U>, U>(BaseRequest(standIn.url + path, HttpMethod.GET, null, emptyMap(), type.type, authenticate))
        }
        // Steps the main looper in 10 ms of simulated time while the request is in flight, so
        // anything the stack posts to the main thread runs meanwhile.
        while (!result.isCompleted) shadowOf(context.mainLooper).idleFor(Duration.ofMillis(10))
        // The deferred has already completed, so await returns at once or rethrows the request's
        // exception.
        return runBlocking { result.await() }
    }

    @Test
    fun requestsCarryTheInterceptorsHeadersAndFilesAreDownloaded() {
        // The saved token is what the stack sends in the Authorization header.
        preferences.saveAuthInformation(AuthenticationInformation("secret"))
        // The StandIn filters on the search term: "an" matches Banana but not Apple.
        val items = get("/lists/fruit?search=an", object : TypeToken<List<Item>>() {})
        assertEquals(listOf("Banana"), items.map { it.text })
        // last() is the request just made, since the StandIn logs in arrival order.
        val headers = standIn.get("/_log").asJsonArray.last().asJsonObject["headers"].asJsonObject
        // The saved token goes out as a Bearer Authorization header.
        assertEquals("Bearer secret", headers["Authorization"].asString)
        assertTrue(headers["Accept-language"].asString.isNotEmpty())
        // The offset is either Z or a sign followed by hh:mm, for example +01:00 or -05:30.
        assertTrue(headers["X-timezone-offset"].asString.matches(Regex("Z|[+-]\\d\\d:\\d\\d")))

        val target = File(context.cacheDir, "doc.pdf")
        // A FileRequest writes the response body to the given path and returns that File.
        val file = runBlocking { network.perform<FileRequest<Any?>, File>(FileRequest(standIn.url + "/files/doc.pdf", HttpMethod.GET, null, emptyMap(), target.path)) }
        assertEquals("%PDF-1.4 served", file.readText())
    }

    @Test
    fun anErrorBodyBecomesAServerExceptionWithItsStatus() {
        // There is no lists/none file, so the StandIn answers 404 with an error body.
        val error = assertThrows(ServerException::class.java) { get("/lists/none", object : TypeToken<List<Item>>() {}) }
        assertEquals(404, error.statusCode)
        // The exception takes its message from the error body, not from the status line.
        assertEquals("No lists entry none", error.message)
    }

    @Test
    fun aRefusedRequestClearsTheTokenAndAsksForAuthentication() {
        // From now on only "valid" is accepted, so the stored token is refused.
        standIn.file("auth.json", """{"tokens":["valid"]}""")
        preferences.saveAuthInformation(AuthenticationInformation("expired"))
        val asked = mutableListOf<Task>()
        // Collects each task the stack hands over when it needs the user to sign in.
        network.authCallback = { asked += it }
        assertThrows(ApiResponseException::class.java) { get("/lists/fruit", object : TypeToken<List<Item>>() {}) }
        // Idling lets any callback posted to the main thread run before the count is checked.
        shadowOf(context.mainLooper).idle()
        assertEquals(1, asked.size)
        // The refused token has been removed and now reads back as empty text.
        assertEquals("", preferences.accessToken)
        // A request that handles no authentication fails the same way but asks for nothing.
        assertThrows(ApiResponseException::class.java) { get("/lists/fruit", object : TypeToken<List<Item>>() {}, false) }
        shadowOf(context.mainLooper).idle()
        // Still one: a request with authentication handling off is refused the same way but adds
        // no task.
        assertEquals(1, asked.size)
    }

    @Test
    fun anUnknownHostWithoutNetworkIsAConnectionError() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // With no default network active and no network info, the device reports itself offline.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // The .invalid top-level domain never resolves, so the host lookup fails.
        val request = BaseRequest<Any?, Any>("http://no-such-host.invalid/x", HttpMethod.GET, null, emptyMap(), Any::class.java)
        val error = assertThrows(NetworkConnectionException::class.java) { runBlocking { network.perform<BaseRequest<Any?, Any>, Any>(request) } }
        // With the device offline, the lookup failure becomes the app's localized connection-error
        // message instead of the lookup's own text.
        assertEquals(context.getString(ie.golfireland.getintogolf.R.string.network_connection_error_message), error.message)
    }

    @Test
    fun aUrlThatDoesNotResolveIsABrokenUrl() {
        // Errors from both the item callback and the suggestion callback go into one list, so the
        // count covers both loaders.
        val errors = mutableListOf<Throwable>()
        val callbacks = object : StepCallbacks {
            override fun onLoadComplete() = Unit
            override fun onError(error: Throwable) { errors += error }
            override fun onItemsLoaded(items: List<Item>) = Unit
            override fun onSuggestionError(error: Throwable) { errors += error }
            override fun onSuggestionsLoaded(suggestions: List<Suggestion>) = Unit
        }
        // A relative URL with no server to resolve it against.
        ServiceBundle2(NetworkItemLoader(network), component.createUrlResolver()).loadItems(null, "lists/fruit", Session(), null, null, callbacks)
        // Suggestions go through the same resolver with a null server, search term "abc" and a
        // fresh session.
        ServicePair(SuggestionFetcher(NetworkServiceHolder(network)), component.createUrlResolver()).loadSuggestions(null, "s", Session(), "abc", callbacks)
        // Both loads report through the callbacks instead of throwing.
        assertEquals(2, errors.size)
        assertTrue(errors.all { it is BrokenUrlException })
        // The exception carries a message, which the step can show.
        assertFalse(errors.first().message.isNullOrEmpty())
        // The provider gives back the same network instance on each call.
        assertSame(network, component.apiServiceFactoryProvider.get())
    }
}
