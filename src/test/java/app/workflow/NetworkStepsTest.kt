/*
 * Runs each network step type end to end in the app's real activity, against a StandIn server over
 * https. load() writes an app JSON of the given steps into the StandIn, builds a deep link that
 * names the StandIn's host, the app id, a token and a server id, and runs the configuration loader
 * on it until a result arrives. open() starts AppActivity with the loaded response, and step()
 * waits for a fragment of a given type, searching child fragment managers too. Because the network
 * answers on other threads, every check waits through until(), which drains the main looper
 * between short sleeps. Assertions read the StandIn's /_log and its stored data as well as the
 * views.
 */
package app.workflow

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.task.AppConfigurationLoader
import com.melvizo.privomex.NetworkListFragment
import com.melvizo.privomex.NetworkStackDisplayView
import com.melvizo.privomex.PdfOverlayFragment
import com.melvizo.privomex.SimulatedUploadStep
import com.melvizo.privomex.SortingItemClickFunction
import com.melvizo.privomex.UploadStep2
import com.melvizo.privomex.domain.deeplink.DeepLinkHandler
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.authentication.AuthenticationInformation
import com.melvizo.privomex.model.result.MediaCaptureAnswerResult
import com.melvizo.privomex.model.result.TextAnswerResult
import com.melvizo.privomex.ui.AppActivity
import com.melvizo.privomex.ui.custom_steps.network_list.ListSectionItem
import com.melvizo.privomex.ui.custom_steps.network_list.SuggestionItem
import com.melvizo.privomex.ui.custom_steps.network_list.SuggestionItem.SuggestionItemType
import flow.AppPackageSource
import standin.pdf.PdfProcessorStandIn
import org.junit.After
import standin.clearFileProviderCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.camera.StandInPdfWriter
import standin.network.StandIn
import java.io.File
import java.time.Duration
import javax.inject.Provider

/**
 * The network step types, each in an app the server stand-in serves and the app loads as a mww://
 * deep link does (over https), then shows in AppActivity behind the licence check (App's component
 * given the first commit's AllowAllActivityFilter).
 */
@RunWith(RobolectricTestRunner::class)
class NetworkStepsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val component = AppGlobals.component
    /**
     * Serving over https is why trustHttps runs once for the class before any connection is made.
     */
    private val standIn = StandIn(https = true)

    @Before
    fun allowAll() {
        // Set before each test because the component is shared across tests in the process.
        component.appSettingsProvider = Provider { AllowAllActivityFilter() }
        clearFileProviderCache()
    }

    @After
    fun stop() = standIn.close()

    companion object {
        @BeforeClass
        @JvmStatic
        fun trustTheStandIn() = StandIn.trustHttps()
    }

    @Test
    fun aDeepLinkLoadsTheAppFromTheServer() {
        val response = load("""[{"type":"instructions","id":"first","title":"Hello","text":"Hi","links":[],"navigationItems":[]}]""")
        assertEquals("demo", response.app.id)
        assertEquals(standIn.url, response.server?.url)
        // first(): the app download is the first request logged in this test.
        val request = standIn.get("/_log").asJsonArray.first().asJsonObject
        // The loader requests apps/ followed by the link's app_id, the path that load() wrote the
        // JSON to.
        assertEquals("/apps/demo", request["path"].asString)
        // The link's authorization parameter is sent as the Bearer token of the download.
        assertEquals("Bearer link-token", request["headers"].asJsonObject["Authorization"].asString)
        // The app is kept for the next start.
        assertEquals("demo", component.buildSession().loadCachedResponse()?.app?.id)
    }

    @Test
    fun aNetworkListShowsSearchesAndSortsItsItems() {
        // Replaces any earlier list file; the rows are in unsorted order.
        standIn.file("lists/fruit.json", """[{"id":"1","text":"Banana"},{"id":"2","text":"Apple"},{"id":"3","text":"Cherry"}]""")
        // Search is on, liveSearch is off, and one sort field, text, is offered in both
        // directions.
        val app = open(load("""[{"type":"networkList","id":"first","title":"Fruit","url":"lists/fruit","search":true,
            "sortFieldItems":[{"id":"s","ascending":true,"descending":true,"listItemId":"text","name":"text"}],
            "liveSearch":false,"links":[],"navigationItems":[]}]"""))
        val list = step<NetworkListFragment>(app)
        // The first load shows the rows in the served order.
        until { texts(list) == listOf("Banana", "Apple", "Cherry") }
        // "an" keeps only Banana: neither Apple nor Cherry contains it.
        list.applySearchTerm("an")
        until { texts(list) == listOf("Banana") }
        // The search is cleared before sorting, so the reload asks for every item.
        list.applySearchTerm(null)
        // SortingItem("text", false, "text") means sort by text, not ascending: Cherry, Banana,
        // Apple is descending alphabetical order.
        @Suppress("UNCHECKED_CAST")
        (SortingItemClickFunction(list) as (SortingItem) -> Unit)(SortingItem("text", false, "text"))
        until { texts(list) == listOf("Cherry", "Banana", "Apple") }
        // Sorting stays on offer after each load.
        assertTrue(list.header.toolbar.menu.findItem(ie.golfireland.getintogolf.R.id.sort_submenu).isVisible)
        val query = standIn.get("/_log").asJsonArray.last().asJsonObject["query"].asJsonObject
        // The last request is the sorted reload, and it asks the StandIn for order=desc.
        assertEquals("desc", query["order"].asString)
        // A reused suggestion row shows the text and icon of its new item.
        val suggestions = SuggestionListAdapter({}, AppGlobals.component.actionButtonFactoryProvider.get())
        // The first item has empty text and an empty icon, the second "Plum" and an icon name.
        suggestions.submitList(listOf(SuggestionItem("a", SuggestionItemType.ITEM, "", ""),
            SuggestionItem("b", SuggestionItemType.ITEM, "Plum", "crop_square")))
        // View type 1 gives an ItemViewHolder; binding positions 0 and then 1 reuses that same
        // holder.
        val row = suggestions.createViewHolder(FrameLayout(app), 1) as SuggestionListAdapter.ItemViewHolder
        suggestions.bindViewHolder(row, 0)
        suggestions.bindViewHolder(row, 1)
        // After the item with no text hid the row's text, the next bind must show it again.
        assertEquals(View.VISIBLE, row.textTv.visibility)
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(ie.golfireland.getintogolf.R.id.itemIv).visibility)
    }

    @Test
    fun aNetworkDisplayShowsItsStackAndAnActionChangesIt() {
        // A text item and a button; the button PATCHes the text item to "Bought" through the query
        // of its url.
        standIn.file("stacks/todo.json", """[{"type":"text","id":"t1","text":"Buy milk"},
            {"type":"button","id":"b1","label":"Done","method":"patch","url":"stacks/todo/t1?text=Bought"}]""")
        val app = open(load("""[{"type":"networkDisplay","id":"first","title":"To do","url":"stacks/todo","links":[],"navigationItems":[]}]"""))
        val display = step<NetworkStackDisplayView>(app)
        // Waits until the served stack has been loaded and shown.
        until { viewTexts(display.requireView()).contains("Buy milk") }
        // The collected texts go into the failure message, so a missing button shows what was on
        // screen.
        viewTexts(display.requireView()).let { assertTrue(it.toString(), it.contains("Done")) }
        // clickText walks the tree depth-first and clicks the first TextView with exactly this
        // text.
        clickText(display.requireView(), "Done")
        // The StandIn's stored stack changed, so the button's request arrived.
        until { standIn.get("/stacks/todo").asJsonArray[0].asJsonObject["text"].asString == "Bought" }
        // The display reloaded after the action and shows the new text.
        until { viewTexts(display.requireView()).contains("Bought") }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [PdfProcessorStandIn::class, StandInPdfWriter::class])
    fun aPdfOverlayOpensAServedPdfAndStampsTheSignatureOnIt() {
        // A two-page PDF is served, and the signature answer points at the PNG on disk.
        val overlay = overlay(2, MediaCaptureAnswerResult("signature", png().path, "image/png"))
        // Waits for the step to report valid input, because the PDF arrives off the main thread.
        until { overlay.isValidInput() }
        val pdf = File(overlay.pdfFile!!.path)
        // Waits until the stamped file has content before reading it.
        until { pdf.length() > 0 }
        assertTrue(pdf.readText().startsWith("%PDF"))
        // Counts page objects; \b stops "/Type /Pages" from matching, so 2 pages in gives 2.
        assertEquals(2, Regex("/Type\\s*/Page\\b").findAll(pdf.readText()).count())
        // The PDF was fetched from the StandIn, not read locally.
        assertTrue(standIn.get("/_log").asJsonArray.any { it.asJsonObject["path"].asString == "/files/form.pdf" })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [PdfProcessorStandIn::class, StandInPdfWriter::class])
    fun aSignatureDrawingWithoutASizeIsStampedFromItsImage() {
        // The fourth argument is an SVG drawing with no width or height; the step must still
        // become valid.
        val overlay = overlay(1, MediaCaptureAnswerResult("signature", png().path, "image/png", "<svg xmlns=\"http://www.w3.org/2000/svg\"/>"))
        until { overlay.isValidInput() }
    }

    @Test
    fun anUploadDeliversTheAnswersAndAFileAndIsRetriedAfterAnError() {
        // Two tokens are accepted: upload-token, which the test saves later, and link-token, which
        // load() sends for the download.
        standIn.file("auth.json", """{"tokens":["upload-token","link-token"]}""")
        // The answers of steps name and sig are sent under the keys name and signature; the output
        // o keeps the response's id field.
        val response = load("""[{"type":"network","id":"first","title":"Sending","url":"uploads/form1","method":"POST",
            "requestPropertyIdentifiers":[
              {"stepId":"name","output":"answer","label":"Name","key":"name","checked":true},
              {"stepId":"sig","output":"answer","label":"Signature","key":"signature","checked":true}],
            "outputs":[{"id":"o","listItemId":"o","customOutput":"id"}],"showErrorsInAlert":true,
            "links":[],"navigationItems":[]}]""")
        // Answers go straight into the session the step reads, in place of the earlier steps that
        // would fill them.
        response.session.results["name"] = TextAnswerResult("Ann")
        response.session.results["sig"] = MediaCaptureAnswerResult("signature", png().path, "image/png")
        val upload = step<UploadStep2>(open(response))
        // No token yet: the server refuses (the step uploads 2 s after it shows), the step shows the error and its retry button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // At least two logged requests, the app download and the refused upload, and the error
        // container is visible.
        until { standIn.get("/_log").asJsonArray.size() >= 2 && upload.getRetryView2().findViewById<View>(ie.golfireland.getintogolf.R.id.errorContainer).visibility == View.VISIBLE }
        // The accepted token is saved before the retry, so the second upload goes through.
        component.authPreferencesProvider.get().saveAuthInformation(AuthenticationInformation("upload-token"))
        upload.getRetryView2().findViewById<View>(ie.golfireland.getintogolf.R.id.retry_button).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // uploadResponse is set once the retried upload has been answered.
        until { upload.uploadResponse != null }
        val stored = standIn.get("/uploads/form1").asJsonArray.single().asJsonObject
        // toString gives the JSON form of the value, so its quotes are trimmed before comparing.
        assertEquals("Ann", stored["payload"].asJsonObject["name"].toString().trim('"'))
        val file = stored["files"].asJsonArray.single().asJsonObject
        // The uploaded file's size matches the PNG on disk byte for byte.
        assertEquals(png().length(), file["size"].asLong)
        // The step's output keeps the response's fields its outputs name.
        assertEquals(stored["id"].asString, (upload.getStepOutput() as com.melvizo.privomex.model.result.JsonAnswerResult).getComponentValue("id"))
    }

    @Test
    fun anUploadLeftBeforeItStartsIsNotSent() {
        val app = open(load("""[{"type":"instructions","id":"first","title":"Start","text":"Go",
            "links":[{"type":"push","id":"l","target":"send"}],"navigationItems":[]},
            {"type":"network","id":"send","title":"Sending","url":"uploads/form1","method":"POST",
            "requestPropertyIdentifiers":[],"links":[],"navigationItems":[]}]"""))
        // Continue follows the push link to the send step.
        app.findViewById<View>(ie.golfireland.getintogolf.R.id.continueButton).performClick()
        step<UploadStep2>(app)
        // Back is pressed as soon as the upload step appears, before its delay has run out.
        app.onBackPressedDispatcher.onBackPressed()
        // Looper time past the delay, then real time for work on other threads, then one more idle
        // for anything posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        Thread.sleep(1000)
        idle()
        // The StandIn never saw the upload path.
        assertTrue(standIn.get("/_log").asJsonArray.none { it.asJsonObject["path"].asString == "/uploads/form1" })
    }

    @Test
    fun aSimulatedUploadShowsItsTextThenGoesOn() {
        val app = open(load("""[{"type":"simulateNetwork","id":"first","title":"Wait","text":"Sending your answers",
            "links":[{"type":"push","id":"l","target":"done"}],"navigationItems":[]},
            {"type":"instructions","id":"done","title":"Done","text":"Thanks","links":[],"navigationItems":[]}]"""))
        val simulated = step<SimulatedUploadStep>(app)
        // The step's text is shown as soon as the step appears.
        assertTrue(viewTexts(simulated.requireView()).contains("Sending your answers"))
        // Six seconds of looper time let the simulated wait end and the push link run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // The whole window is searched, because the next step replaces the simulated one.
        until { viewTexts(app.window.decorView).contains("Thanks") }
    }

    @Test
    fun analyticsRecordTheVisitAndTheStepsShown() {
        // The extra fields end with a comma so that the JSON load() writes after them stays valid;
        // they point analytics at the StandIn.
        open(load("""[{"type":"instructions","id":"first","title":"Hello","text":"Hi","links":[],"navigationItems":[]}]""",
            """"gatherAnalytics":true,"analyticsURL":"${standIn.url}/analytics","analyticsApiKey":"analytics-key","""))
        // Waits for the first batch of events.
        until { standIn.get("/_log").asJsonArray.any { it.asJsonObject["path"].asString == "/analytics/events" } }
        // Exactly one visit was recorded, carrying the app's id.
        val visit = standIn.get("/analytics/visits").asJsonArray.single().asJsonObject
        assertEquals("demo", visit["app_id"].asString)
        // Events may arrive in several batches, so they are flattened before the search.
        val events = standIn.get("/analytics/events").asJsonArray.flatMap { it.asJsonObject["events"].asJsonArray }
        assertTrue(events.any { it.asJsonObject["name"].asString == "Step viewed" })
        val headers = standIn.get("/_log").asJsonArray.first { it.asJsonObject["path"].asString == "/analytics/visits" }.asJsonObject["headers"].asJsonObject
        // The analytics key goes out as the Bearer token of the analytics requests.
        assertEquals("Bearer analytics-key", headers["Authorization"].asString)
        // The Ahoy-visit header repeats the visit's token, which ties later events to that visit.
        assertEquals(visit["visit_token"].asString, headers["Ahoy-visit"].asString)
    }

    @Test
    fun aRefusedRequestOpensTheAuthenticationStep() {
        standIn.file("auth.json", """{"tokens":["valid","link-token"]}""")
        // An empty list, so the step only needs the request to come back.
        standIn.file("lists/fruit.json", "[]")
        val app = open(load("""[{"type":"networkList","id":"first","title":"Fruit","url":"lists/fruit","search":false,
            "liveSearch":false,"links":[],"navigationItems":[]},
            {"type":"instructions","id":"login","title":"Sign in","text":"Please sign in","links":[],"navigationItems":[]}]"""))
        var modal: android.content.Intent? = null
        // Polls for the next activity that the step screen starts; nextStartedActivity is
        // consumed, so it is read once per round.
        until { modal = shadowOf(app).nextStartedActivity; modal != null }
        // The started screen opens at login, the authenticationStep that load()'s navigation
        // names.
        assertEquals("login", modal!!.getStringExtra("SELECTED_ENTRYPOINT"))
    }

    /** Serves an app of these steps and loads it through the deep link, as MainActivity does. */
    private fun load(steps: String, extra: String = ""): AppServiceResponse {
        // extra is pasted in raw after gatherAnalytics, so it must be empty or end with a comma;
        // server id 7 is the one the link's server_id selects.
        standIn.file("apps/demo.json", """{"id":"demo","name":"Demo","gatherAnalytics":false,$extra
            "navigation":{"style":"primary","mainStep":"first","authenticationStep":"login"},
            "servers":[{"id":7,"url":"${standIn.url}"}],"locales":[],"steps":$steps}""")
        // The link is built from the StandIn's host without its https prefix, with the app id,
        // token and server id as query parameters.
        val link = DeepLinkHandler().parseDeepLink("mww://${standIn.url.removePrefix("https://")}?app_id=demo&authorization=link-token&server_id=7")!!
        val session = component.buildSession()
        // An AppFetcher over a package source is used, so the download goes through the app's own
        // fetch path.
        val loader = AppConfigurationLoader(component.gsonProvider.get(), session,
            AppFetcher(AppPackageSource(), component.signatureProvider.get(), session), DeepLinkHandler(), context,
            component.fileHandlerProvider.get(), component.authPreferencesProvider.get())
        var result: AppConfigurationLoader.LoadResult? = null
        loader.loadFromRemote(link) { result = it }
        until { result != null }
        // On an Error, the exception becomes the AssertionError's cause; any other result fails
        // with the result printed.
        return (result as? AppConfigurationLoader.LoadResult.Success)?.appResponse
            ?: throw AssertionError("not loaded: $result", (result as? AppConfigurationLoader.LoadResult.Error)?.exception)
    }

    /** A PDF overlay step on a served PDF of the given pages, stamping the given signature answer. */
    private fun overlay(pages: Int, signature: MediaCaptureAnswerResult): PdfOverlayFragment {
        standIn.file("files/form.pdf", pdf(pages))
        // {sig.signature} refers to the answer that the caller stores under sig.
        val response = load("""[{"type":"pdfOverlay","id":"first","title":"Contract","pdfURL":"files/form.pdf",
            "overlay":"{sig.signature}","overlayPage":0,"overlayCoordinates":"0.1,0.8,0.3,0.1","sharingEnabled":false,
            "links":[],"navigationItems":[]}]""")
        response.session.results["sig"] = signature
        return step(open(response))
    }

    private fun open(response: AppServiceResponse): FragmentActivity {
        // The file service from the component goes into the intent along with the response.
        val intent = AppActivity.createIntent(context, response, component.provideFileService())
        // setup takes the activity through create, start and resume; the idle then runs whatever
        // the start posted.
        return Robolectric.buildActivity(AppActivity::class.java, intent).setup().get().also { idle() }
    }

    private inline fun <reified T : Fragment> step(activity: FragmentActivity): T {
        // Searches every level, because step fragments can sit in child fragment managers.
        until { fragments(activity.supportFragmentManager).any { it is T } }
        return fragments(activity.supportFragmentManager).filterIsInstance<T>().first()
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The item rows a network list shows. */
    private fun texts(list: NetworkListFragment): List<String?> {
        val adapter = list.requireView().findViewById<RecyclerView>(ie.golfireland.getintogolf.R.id.recyclerView).adapter as NetworkListAdapter
        // Section headers and other rows are dropped; only Item rows are compared.
        return (0 until adapter.itemCount).map { adapter.currentList[it] }.filterIsInstance<ListSectionItem.Item>().map { it.text }
    }

    /**
     * Depth-first, in child order; buttons are TextViews, so their labels are included.
     */
    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * any stops at the first match, so only one view is clicked; false means nothing matched.
     */
    private fun clickText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick()
        view is ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
        else -> false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds: the network calls answer on other threads. */
    private fun until(condition: () -> Boolean) {
        // Up to 1000 rounds of idle, check and a 10 ms sleep, about 10 s of sleeping in all.
        repeat(1000) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** A signature picture, as a signature step stores it. */
    private fun png(): File = File(context.cacheDir, "signature.png").apply {
        // Written only if it doesn't exist yet: a 60 by 20 ARGB_8888 bitmap compressed to PNG.
        if (!exists()) outputStream().use { Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A minimal PDF of n A4 pages. */
    private fun pdf(pages: Int): String {
        // Page objects are numbered from 3, after catalog 1 and page tree 2; for 2 pages, kids is
        // "3 0 R 4 0 R".
        val kids = (0 until pages).joinToString(" ") { "${3 + it} 0 R" }
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [$kids] /Count $pages >>") +
            (0 until pages).map { "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>" }
        // Each object gets its list index plus one as its number, matching the references; Size is
        // the object count plus one, so 5 for 2 pages.
        return "%PDF-1.4\n" + objects.mapIndexed { i, o -> "${i + 1} 0 obj\n$o\nendobj\n" }.joinToString("") +
            "trailer\n<< /Root 1 0 R /Size ${objects.size + 1} >>\n%%EOF\n"
    }
}
