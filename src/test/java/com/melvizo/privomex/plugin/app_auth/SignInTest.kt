/*
 * Drives the app's OAuth2 login step end to end under Robolectric against two child processes: a
 * sign-in service run through StandInProcess, and a StandIn HTTP server that only serves requests
 * carrying a token listed in its auth.json. Each test builds a configuration whose login step
 * offers password, browser-code, guest and Apple items, starts AppActivity on it, and acts on the
 * screens and intents the app starts. Tokens go from the sign-in service into auth.json and into
 * the app's auth preferences, and the tests compare the two with the server's request log. The
 * trust store must hold the sign-in certificate before the app's HTTP client is built, so the
 * @BeforeClass step trusts it first.
 */
package com.melvizo.privomex.plugin.app_auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.workflow.AllowAllActivityFilter
import app.workflow.AppGlobals
import com.google.gson.JsonParser
import com.melvizo.privomex.model.configuration.AppConfiguration
import com.melvizo.privomex.plugin.app_auth.login.activity.PrivoMexLoginActivity
import com.melvizo.privomex.plugin.app_auth.ropc.activity.RopcLoginActivity
import com.melvizo.privomex.ui.AppActivity
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import javax.inject.Provider
import standin.network.StandIn

/**
 * The login step of a configuration, behind the licence check, against the sign-in stand-in
 * (stubs/SignInStandIn.java) and the app's server stand-in (stubs/StandInServer.java), which only
 * accepts the access tokens the sign-in stand-in handed out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowBrowserSelector::class], instrumentedPackages = ["net.openid.appauth.browser"])
class SignInTest {
    /**
     * A fresh temporary folder for each test, removed by JUnit afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StandIn
    private lateinit var signIn: StandInProcess
    /**
     * A getter, so each use asks the component's provider again rather than holding one instance.
     */
    private val preferences get() = AppGlobals.component.authPreferencesProvider.get()

    @Before
    fun startStandIns() = startStandIns(3600)

    private fun startStandIns(expiresIn: Int) {
        // Swaps in AllowAllActivityFilter as the app settings, so the start is not refused by the
        // settings check.
        AppGlobals.component.appSettingsProvider = Provider { AllowAllActivityFilter() }
        // The server's data folder gets the course list at lists/courses.json, which the
        // networkList step fetches as lists/courses.
        server = StandIn { it.resolve("lists").mkdirs(); it.resolve("lists/courses.json").writeText(COURSES) }
        // Started after the server, because the sign-in process is given the path of the server's
        // auth.json for its tokens.
        signIn = startSignIn("--expires-in", expiresIn.toString())
    }

    /** AppAuth sends its token requests over https only; the tokens go into the server's auth.json. */
    private fun startSignIn(vararg more: String) = StandInProcess(
        "stubs/SignInStandIn.java", "--https", "--user", "ann", "--password", "secret", "--client-id", "golf-app",
        "--client-secret", "golf-secret", "--tokens", File(server.data, "auth.json").path, "--tls", tls.path, *more
    ).apply { trust() }

    @After
    fun stopStandIns() {
        // Both processes end after each test; the expiry test calls this itself before starting
        // new ones.
        server.close()
        signIn.close()
    }

    @Test
    fun aPasswordSignInStoresTheTokensContinuesAndTheNextRequestCarriesTheToken() {
        val app = openLoginStep()
        // Returns once the login activity has finished and the list has shown, or once a toast has
        // appeared.
        val ropc = signInWithPassword(app, "ann", "secret")
        assertTrue(ropc.isFinishing)
        val token = preferences.getAuthInformation()!!
        // The stored token is one the sign-in service wrote to auth.json, so the server accepts
        // it.
        assertTrue(authJson().contains(token.accessToken))
        assertNotNull(token.refreshToken)
        // The flow went on to the list, which the server only gives for that token.
        assertTrue(texts(app.window.decorView).contains("Royal Dublin"))
        assertTrue(serverLog().contains("Bearer ${token.accessToken}"))
    }

    @Test
    fun aCodeFlowSignInThroughTheBrowserStoresTheTokensAndContinues() {
        val app = openLoginStep()
        click(app, "Sign in with the browser")
        // The browser item starts PrivoMexLoginActivity for a result, and that activity starts
        // AppAuth's authorization request.
        val login = startedForResult(app, PrivoMexLoginActivity::class.java)
        val loginActivity = Robolectric.buildActivity(PrivoMexLoginActivity::class.java, login).setup().get()
        val authorization = shadowOf(loginActivity).nextStartedActivityForResult.intent
        // With ShadowBrowserSelector in place, the management activity opens the authorize URL as
        // an ACTION_VIEW intent that the test handles.
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, authorization).setup()
        // The test plays the browser: it signs in on the page and follows the redirect.
        val browser = shadowOf(management.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        val redirect = Uri.parse(signInOnPage(browser.data!!, "ann", "secret"))
        val receiverIntent = Intent(Intent.ACTION_VIEW, redirect)
        // The manifest routes the redirect scheme to AppAuth's receiver.
        assertEquals(RedirectUriReceiverActivity::class.java.name,
            context.packageManager.resolveActivity(receiverIntent, 0)!!.activityInfo.name)
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, receiverIntent).setup().get()
        // The receiver's forward is delivered through pause, newIntent and resume, so the
        // management activity handles the redirect as it resumes.
        management.pause().newIntent(shadowOf(receiver).nextStartedActivity).resume()
        // The management result is handed to the login activity by hand, as every activity result
        // in these tests is.
        shadowOf(loginActivity).receiveResult(authorization, shadowOf(management.get()).resultCode,
            shadowOf(management.get()).resultIntent)
        // The code goes to the token endpoint on a background thread.
        waitUntil { loginActivity.isFinishing }
        shadowOf(app).receiveResult(login, shadowOf(loginActivity).resultCode, shadowOf(loginActivity).resultIntent)
        idle()
        val token = preferences.getAuthInformation()!!
        assertTrue(authJson().contains(token.accessToken))
        // AppAuth's absolute expiry is kept as it is: one hour from now, not a thousand times more.
        val inOneHour = Date().time + 3_600_000
        // With expiresIn 3600 s, the stored expiry should be about now plus 3,600,000 ms; one
        // minute of tolerance covers the time the flow took.
        assertTrue(Math.abs(token.accessTokenExpirationDate!!.time - inOneHour) < 60_000)
        waitUntil { texts(app.window.decorView).contains("Royal Dublin") }
    }

    @Test
    fun aButtonItemFollowsItsLinkAndAnAppleItemShowsNoButton() {
        val app = openLoginStep()
        // The Apple item is configured, but no control with its label may be on screen.
        assertFalse(texts(app.window.decorView).contains("Sign in with Apple"))
        // The guest button follows its linkId to the guest instruction step and stores no token.
        click(app, "Go on as a guest")
        waitUntil { texts(app.window.decorView).contains("Hello guest") }
        assertNull(preferences.getAuthInformation())
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndKeepsTheSignInScreen() {
        val app = openLoginStep()
        val ropc = signInWithPassword(app, "ann", "wrong")
        // A refused password keeps the login screen open with a toast, stores no token and leaves
        // the button clickable.
        assertFalse(ropc.isFinishing)
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertNull(preferences.getAuthInformation())
        assertTrue(ropc.findViewById<Button>(R.id.ropcLoginButton).isClickable)
    }

    @Test
    fun aCancelledSignInLeavesNoConfigurationBehindAndStays() {
        val app = openLoginStep()
        click(app, "Sign in with a password")
        val login = startedForResult(app, RopcLoginActivity::class.java)
        // Choosing the password item stores the OAuth configuration under this key before the
        // login screen opens; a cancelled result must remove it and leave the login step showing.
        assertTrue(preferences.contains("OAUTH_CONFIGURATION_KEY"))
        shadowOf(app).receiveResult(login, Activity.RESULT_CANCELED, null)
        idle()
        assertFalse(preferences.contains("OAUTH_CONFIGURATION_KEY"))
        assertTrue(texts(app.window.decorView).contains("Sign in with a password"))
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceBeforeTheRequestGoesOut() {
        stopStandIns()
        // With expiresIn 0, the first token is already expired when it is issued.
        startStandIns(0)
        val app = openLoginStep()
        signInWithPassword(app, "ann", "secret")
        val refreshed = preferences.getAuthInformation()!!
        // The token of the sign-in had expired at once: the list request carried a fresh one.
        assertEquals(listOf(refreshed.accessToken), tokensInForce())
        assertTrue(serverLog().contains("Bearer ${refreshed.accessToken}"))
        assertTrue(texts(app.window.decorView).contains("Royal Dublin"))
    }

    @Test
    fun aRefusedTokenIsRefreshedAndTheRequestSentAgain() {
        val app = openLoginStep()
        signInWithPassword(app, "ann", "secret")
        val first = preferences.getAuthInformation()!!
        // The server no longer takes the token (as after a server-side expiry).
        File(server.data, "auth.json").writeText("""{"tokens":[]}""")
        // The server now refuses the stored token, so the app refreshes and retries; the token
        // stored afterwards must differ and appear in the server log.
        val second = refreshThroughTheServer()
        assertNotEquals(first.accessToken, second)
        assertTrue(serverLog().contains("Bearer $second"))
    }

    @Test
    fun aFailedRefreshDropsTheTokensAndTheRequestFails() {
        val app = openLoginStep()
        signInWithPassword(app, "ann", "secret")
        File(server.data, "auth.json").writeText("""{"tokens":[]}""")
        // The sign-in service no longer knows the refresh token.
        val port = URL(signIn.baseUrl).port.toString()
        signIn.close()
        signIn = startSignIn("--port", port)
        // The refresh fails, so the fetch ends in an error (runCatching turns it into null) and
        // the stored tokens are cleared.
        assertNull(runCatching { refreshThroughTheServer() }.getOrNull())
        assertNull(preferences.getAuthInformation())
    }

    @Test
    fun aResponseCarryingAnAccessTokenUpdatesTheSession() {
        // With auth.json removed before the request, the file is served; the app reads
        // access_token from the response body and stores it.
        server.file("files/session.json", """{"access_token":"from-server","expires_in":60}""")
        File(server.data, "auth.json").delete()
        fetch("${server.url}/files/session.json")
        assertEquals("from-server", preferences.getAccessToken())
    }

    // --- helpers

    companion object {
        /**
         * The tests look for this one item's text on screen to know that the list step loaded.
         */
        const val COURSES = """[{"id":"1","text":"Royal Dublin"}]"""

        /** The key and certificate that every sign-in stand-in of this class serves. */
        private val tls = java.nio.file.Files.createTempDirectory("signin-tls").toFile()

        /**
         * The app builds its OkHttp client as it starts, before a test's @Before runs: the trust
         * store must hold the sign-in stand-in's certificate before the first test.
         */
        @BeforeClass
        @JvmStatic
        fun trustTheSignIn() = StandInProcess("stubs/SignInStandIn.java", "--https", "--user", "-", "--password", "-",
            "--tls", tls.path).apply { trust() }.close()
    }

    /**
     * The URLs of the current server and sign-in process are filled in; the login step links to
     * courses after a sign-in and to guest from the button item.
     */
    private fun configuration(): String = """
        {"id":"signin","name":"Sign in","navigation":{"style":"primary","mainStep":"login"},
         "servers":[{"id":1,"url":"${server.url}"}],"locales":[],"gatherAnalytics":false,
         "steps":[
          {"type":"networkOAuth2","id":"login","title":"Welcome","text":"Sign in to go on",
           "links":[{"type":"push","id":"next","target":"courses","animated":false},
                    {"type":"push","id":"guest","target":"guest","animated":false}],"navigationItems":[],
           "items":[
            {"type":"oauthRopc","label":"Sign in with a password","oAuth2ClientId":"golf-app",
             "oAuth2ClientSecret":"golf-secret","oAuth2TokenUrl":"${signIn.baseUrl}/token","oAuth2Scope":"profile"},
            {"type":"oauth","label":"Sign in with the browser","oAuth2Url":"${signIn.baseUrl}",
             "oAuth2ClientId":"golf-app","oAuth2ClientSecret":"golf-secret","oAuth2Scope":"profile",
             "oAuth2RedirectScheme":"ie.golfireland.getintogolf","oAuth2TokenUrl":"${signIn.baseUrl}/token"},
            {"type":"button","label":"Go on as a guest","linkId":"guest"},
            {"type":"apple","label":"Sign in with Apple","imageURL":"apple.png",
             "appleAccessTokenURL":"${signIn.baseUrl}/apple/token"}]},
          {"type":"instructions","id":"guest","title":"Guest corner","text":"Hello guest","links":[],
           "navigationItems":[]},
          {"type":"networkList","id":"courses","title":"Courses","url":"lists/courses","search":false,"liveSearch":false,
           "links":[],"navigationItems":[]}]}
    """.trimIndent()

    private fun openLoginStep(): FragmentActivity {
        val component = AppGlobals.component
        val json = JsonParser.parseString(configuration()).asJsonObject
        val appConfiguration = component.gsonProvider.get().fromJson(json, AppConfiguration::class.java)
        // The server the configuration names (App's own default server id is another).
        val response = component.buildSession().buildResponse(appConfiguration, false, 1)
        // AppActivity starts from the built response and the file service packed into this intent.
        val intent = AppActivity.createIntent(context, response, component.provideFileService())
        val app = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        idle()
        return app
    }

    /**
     * Takes the password screen through one attempt and returns it, finished or not; on success it
     * also hands the result back to the app and waits for the list or a toast.
     */
    private fun signInWithPassword(app: FragmentActivity, user: String, password: String): Activity {
        click(app, "Sign in with a password")
        val login = startedForResult(app, RopcLoginActivity::class.java)
        val ropc = Robolectric.buildActivity(RopcLoginActivity::class.java, login).setup().get()
        ropc.findViewById<EditText>(R.id.ropcLoginUsername).setText(user)
        ropc.findViewById<EditText>(R.id.ropcLoginPassword).setText(password)
        // Toasts are counted before the click, so only a new one counts as the error signal.
        val toasts = ShadowToast.shownToastCount()
        ropc.findViewById<Button>(R.id.ropcLoginButton).performClick()
        // The token request runs off the main thread, so this polls until the activity finishes or
        // shows a toast.
        waitUntil { ropc.isFinishing || ShadowToast.shownToastCount() > toasts }
        if (ropc.isFinishing) {
            // The login result is delivered to the app by hand, as Robolectric does not pass it
            // back between these activities.
            shadowOf(app).receiveResult(login, shadowOf(ropc).resultCode, shadowOf(ropc).resultIntent)
            idle()
            waitUntil { texts(app.window.decorView).contains("Royal Dublin") || ShadowToast.shownToastCount() > toasts }
        }
        return ropc
    }

    /** A request of the app to the server with a token the server refuses: the refresh answers it. */
    private fun refreshThroughTheServer(): String {
        // The course list needs a token, so this request takes the refresh path when the server
        // refuses the stored one.
        fetch("${server.url}/lists/courses")
        return preferences.getAuthInformation()!!.accessToken
    }

    private fun fetch(url: String) {
        // A GET with no body and no extra headers, read as a JsonElement.
        val request = net.rentarex.BaseRequest<Any?, Any>(url, net.rentarex.HttpMethod.GET, null, emptyMap(),
            com.google.gson.JsonElement::class.java, true)
        // Off the main thread, as the app runs its requests: a refused token's callback goes to the main looper.
        val outcome = java.util.concurrent.atomic.AtomicReference<Result<Any>>()
        // The outcome is set on an IO thread and read here, hence the AtomicReference; waitUntil
        // keeps idling the main looper, so callbacks posted to it still run.
        AppGlobals.component.serviceContainerProvider.get().observeResult<net.rentarex.BaseRequest<Any?, Any>, Any>(request)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe({ outcome.set(Result.success(it)) }, { outcome.set(Result.failure(it)) })
        waitUntil { outcome.get() != null }
        // getOrThrow rethrows a failed request, so callers see the failure as an exception.
        outcome.get().getOrThrow()
    }

    private fun startedForResult(app: Activity, type: Class<out Activity>): Intent {
        // Returns the intent the app started for a result, and fails unless it targets the
        // expected activity.
        val started = shadowOf(app).nextStartedActivityForResult.intent
        assertEquals(type.name, started.component!!.className)
        return started
    }

    /** The browser's part: posts the user and password on the sign-in page, answers the redirect. */
    private fun signInOnPage(authorizeUrl: Uri, user: String, password: String): String {
        // Copies every query parameter of the authorize URL into the form body and adds the
        // credentials, so the service sees the request parameters the app sent.
        val form = authorizeUrl.queryParameterNames.joinToString("&") {
            "$it=${Uri.encode(authorizeUrl.getQueryParameter(it))}"
        } + "&username=$user&password=$password"
        val connection = URL("${signIn.baseUrl}/authorize").openConnection() as HttpURLConnection
        // Redirects are not followed: the 302's Location is the redirect URI carrying the code,
        // which is handed to the app instead of being fetched.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    private fun click(app: Activity, label: String) {
        // Finds the first Button with exactly this label anywhere in the window; first throws
        // NoSuchElementException if there is none.
        val button = views(app.window.decorView).filterIsInstance<Button>().first { it.text.toString() == label }
        button.performClick()
        idle()
    }

    private fun authJson(): String = File(server.data, "auth.json").readText()

    /**
     * Reads the tokens array of auth.json as strings; a missing file or field makes the call
     * throw.
     */
    private fun tokensInForce(): List<String> =
        JsonParser.parseString(authJson()).asJsonObject["tokens"].asJsonArray.map { it.asString }

    /** The server's log of requests (it wants a token in force for it too). */
    private fun serverLog(): String {
        val connection = URL("${server.url}/_log").openConnection()
        // The log is guarded like every other path, so the first token in force goes with the
        // request.
        connection.setRequestProperty("Authorization", "Bearer ${tokensInForce().first()}")
        return connection.getInputStream().reader().readText()
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Polls every 20 ms for up to 20 s, idling the main looper between checks so posted
        // results are processed; the assertion fails on timeout.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The view and all its descendants, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View): List<String> = views(view).filterIsInstance<TextView>().map { it.text.toString() }
}
