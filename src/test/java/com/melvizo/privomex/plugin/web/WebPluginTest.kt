/*
 * Exercises two web step types. io.privomex.WebView takes its page, sharing and actions from the
 * step JSON, while the rest-web-view type fetches a configuration JSON from the server and takes
 * its page, visibility flags and actions from that. Each test writes files on the test server,
 * opens a PluginFlow, and finds the WebView through its Robolectric shadow. It then drives the
 * toolbar menu, where menu item id 0 is the first action. Results are checked through the server's
 * request log and stored data, and through which views are shown. clearFileProviderCache runs
 * before each test, and the server is closed after it.
 */
package com.melvizo.privomex.plugin.web

import android.content.Intent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.melvizo.privomex.ui.base.ErrorView
import ie.golfireland.getintogolf.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.clearFileProviderCache
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.network.StandIn

/**
 * The two web step types, from their JSON through the app's start to their page and actions on the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WebPluginTest {
    /**
     * Each test gets its own server, whose url prefixes every expected page URL below.
     */
    private val server = StandIn()

    @Before
    fun clearSharedPaths() = clearFileProviderCache()

    @After
    fun stop() = server.close()

    @Test
    fun webStepShowsItsPageSharesItAndSendsItsAction() {
        // Relative step URLs resolve against the server url, as the page URL assertion below
        // shows.
        server.file("files/page.html", "<html><body>Lessons</body></html>")
        // The stack starts as an empty array, so after the PUT it holds exactly the one object
        // built from the action's query.
        server.file("stacks/likes.json", "[]")
        val flow = PluginFlow(server, """{"type":"io.privomex.WebView","id":"plugin","title":"Lessons",
            "url":"files/page.html","sharingEnabled":true,
            "actions":[{"url":"stacks/likes?page=lessons","method":"PUT","materialIconName":"crop_square"}]}""")
        val step = flow.step as WebPluginView
        // The flow's first step keeps its toolbar for the share and action items; the page fills
        // the content above Next.
        assertTrue(step.header.isShown)
        // Lets layout run so the button gets a real height; isShown alone would also pass for a
        // button of height zero.
        flow.draw()
        assertTrue(step.footer.findViewById<View>(R.id.continueButton).let { it.isShown && it.height > 0 })
        val web = shadowOf(find<WebView>(step.requireView()))
        // The page URL is set asynchronously, so the test waits until a load has been requested.
        flow.waitFor { web.lastLoadedUrl != null }
        assertEquals("${server.url}/files/page.html", web.lastLoadedUrl)
        // The page is loaded: Robolectric's WebView loads nothing, so the test tells its client.
        web.webViewClient.onPageFinished(find(step.requireView()), web.lastLoadedUrl)
        // Finishing the page hides the loading view.
        assertFalse(loading(step).isShown)

        menu(flow).performIdentifierAction(R.id.web_view_share_menu_item, 0)
        // nextStartedActivity takes the chooser intent off the queue; the page URL travels in its
        // wrapped intent's EXTRA_TEXT.
        val chooser = shadowOf(flow.activity).nextStartedActivity
        assertEquals("${server.url}/files/page.html",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // The action's item is the first one after the workflow menu's.
        menu(flow).performIdentifierAction(0, 0)
        // The log holds the path without its query, while the query "page=lessons" becomes the
        // stored object checked next.
        flow.waitFor { "PUT /stacks/likes" in server.requests() }
        assertEquals("""[{"page":"lessons"}]""", server.get("/stacks/likes").toString())
        // The loading view is shown while the action runs and hidden once it completes.
        flow.waitFor { !loading(step).isShown }

        step.footer.onContinue()
        flow.idle()
        assertEquals("done", flow.step.tag)
    }

    @Test
    fun restWebStepShowsItsConfigurationAndReloadsItAfterAnAction() {
        server.file("files/page.html", "<html><body>Lessons</body></html>")
        server.file("files/thanks.html", "<html><body>Thanks</body></html>")
        // The action sets the configuration's page and shows the navigation.
        val thanks = java.net.URLEncoder.encode("${server.url}/files/thanks.html", "UTF-8")
        // Starts with hideNavigation true so the footer is hidden; the PATCH action's query sets
        // url to the thanks page and hideNavigation to false.
        server.file("documents/webconfig.json", """{"url":"${server.url}/files/page.html","hideNavigation":true,
            "hideToolbar":false,"showShareOption":false,"actions":[{"url":"documents/webconfig?url=$thanks&hideNavigation=false",
            "method":"PATCH","materialIconName":"crop_square"}]}""")
        val flow = PluginFlow(server, """{"type":"io.app-rail.webview.rest-web-view","id":"plugin","title":"Lessons",
            "optional":false,"url":"documents/webconfig"}""")
        val step = flow.step as WebPluginView
        val web = shadowOf(find<WebView>(step.requireView()))
        flow.waitFor { web.lastLoadedUrl != null }
        assertEquals("${server.url}/files/page.html", web.lastLoadedUrl)
        // Hidden because the fetched configuration has hideNavigation true.
        assertFalse(step.footer.isShown)
        // The fetched configuration's action keeps the first step's toolbar.
        assertTrue(step.header.isShown)
        // showShareOption false leaves the share item out of the menu, so findItem returns null.
        assertEquals(null, menu(flow).findItem(R.id.web_view_share_menu_item))

        menu(flow).performIdentifierAction(0, 0)
        // The page changes only after the configuration is fetched again following the PATCH.
        flow.waitFor { web.lastLoadedUrl == "${server.url}/files/thanks.html" }
        assertTrue(step.footer.isShown)
        // Exactly one fetch, the PATCH, then one refetch; the filter drops the page requests.
        assertEquals(listOf("GET /documents/webconfig", "PATCH /documents/webconfig", "GET /documents/webconfig"),
            server.requests().filter { "webconfig" in it })
    }

    @Test
    fun aFailedActionAndAConfigurationWithoutPageShowTheError() {
        server.file("files/page.html", "<html><body>Lessons</body></html>")
        val flow = PluginFlow(server, """{"type":"io.privomex.WebView","id":"plugin","title":"Lessons","url":"files/page.html",
            "hideToolbar":true,"actions":[{"url":"stacks/nowhere/1","method":"DELETE","materialIconName":"crop_square"}]}""")
        val step = flow.step as WebPluginView
        assertFalse(step.header.isShown)
        menu(flow).performIdentifierAction(0, 0)
        // A failed action shows the ErrorView and hides both the WebView and the loading view.
        flow.waitFor { find<ErrorView>(step.requireView()).isShown }
        assertFalse(find<WebView>(step.requireView()).isShown)
        assertFalse(loading(step).isShown)

        // A configuration with no url, so there is no page to load.
        server.file("documents/empty.json", """{"hideNavigation":false}""")
        // A second flow in the same test on the same server, checked through its own step.
        val rest = PluginFlow(server, """{"type":"io.app-rail.webview.rest-web-view","id":"plugin","title":"Lessons",
            "optional":false,"url":"documents/empty"}""")
        val restStep = rest.step as WebPluginView
        rest.waitFor { find<ErrorView>(restStep.requireView()).isShown }
        assertEquals(null, shadowOf(find<WebView>(restStep.requireView())).lastLoadedUrl)

        // A configuration the server doesn't have yet: the error says so beside Retry, and Retry
        // loads the page once the server has it.
        val later = PluginFlow(server, """{"type":"io.app-rail.webview.rest-web-view","id":"plugin","title":"Lessons",
            "optional":false,"url":"documents/later"}""")
        val laterStep = later.step as WebPluginView
        val error = find<ErrorView>(laterStep.requireView())
        later.waitFor { error.isShown }
        assertEquals(laterStep.getString(R.string.error_performing_action), error.errorMessage.text.toString())
        // The file is written only after the error is shown, so Retry must fetch the configuration
        // again to reach the page.
        server.file("documents/later.json", """{"url":"${server.url}/files/page.html"}""")
        error.retryButton.performClick()
        val laterWeb = shadowOf(find<WebView>(laterStep.requireView()))
        later.waitFor { laterWeb.lastLoadedUrl != null }
        assertEquals("${server.url}/files/page.html", laterWeb.lastLoadedUrl)
    }

    /**
     * Invalidating and idling rebuilds the menu from the current state before it is read, so every
     * call sees the step's latest items.
     */
    private fun menu(flow: PluginFlow): Menu {
        flow.activity.invalidateOptionsMenu()
        flow.idle()
        return (flow.step as WebPluginView).toolbar.menu
    }

    private fun loading(step: WebPluginView): View = find<ui.LoadingView>(step.requireView())

    /**
     * Returns the first match in pre-order, the view itself included; first() throws when none
     * matches.
     */
    private inline fun <reified T : View> find(view: View): T = findAll(view).filterIsInstance<T>().first()

    private fun findAll(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { findAll(group.getChildAt(it)) } } ?: emptyList())
}
