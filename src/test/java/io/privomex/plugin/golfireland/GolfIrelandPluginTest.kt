package io.privomex.plugin.golfireland

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.workflow.AppGlobals
import image.ImageLoader
import io.privomex.plugin.golfireland.data.model.GridItem
import io.privomex.plugin.golfireland.view.adapter.GridRowAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvizo.privomex.model.result.ListAnswerResult
import com.melvizo.privomex.model.step.Item
import com.melvizo.privomex.plugin.web.PluginFlow
import com.melvizo.privomex.plugin.web.copy
import com.melvizo.privomex.plugin.web.requests
import standin.network.StandIn
import com.melvizo.privomex.ui.base.ErrorView
import io.privomex.plugin.golfireland.data.model.ItemSize
import io.privomex.plugin.golfireland.view.GridSection
import io.privomex.plugin.golfireland.view.RestGridFragment
import io.privomex.plugin.golfireland.view.SectionType
import io.privomex.plugin.golfireland.view.adapter.GridViewAdapter
import io.privomex.plugin.golfireland.view.certiticate.CertificateViewerView
import io.privomex.plugin.golfireland.view.certiticate.PinchRecyclerView
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.clearFileProviderCache
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.pdf.PdfProcessorStandIn
import java.io.File

/**
 * The Golf Ireland grid and certificate viewer steps, from their JSON through the app's start to
 * their screens and answers, on the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PdfProcessorStandIn::class])
class GolfIrelandPluginTest {
    private val server = StandIn()
    private val grid = """{"type":"io.app-rail.golf-ireland.rest-grid","id":"plugin","title":"Videos","url":"stacks/grid"}"""

    @Before
    fun clearSharedPaths() = clearFileProviderCache()

    @After
    fun stop() = server.close()

    @Test
    fun gridStepShowsTheServedItemsInSectionsAndATapAnswersIt() {
        server.file("stacks/grid.json", """[
            {"id":"lessons","type":"largeSection","text":"Lessons"},
            {"id":"putting","type":"item","text":"Putting","detailText":"5 min","platform":"youtube"},
            {"id":"driving","type":"item","text":"Driving","detailText":"8 min","imageURL":"files/driving.png"},
            {"id":"clips","type":"smallSection","text":"Clips"},
            {"id":"chipping","type":"item","text":"Chipping","platform":"tiktok"}]""")
        val flow = PluginFlow(server, grid)
        val step = flow.step as RestGridFragment
        flow.waitFor { sections(step).isNotEmpty() }
        assertEquals(listOf("Lessons" to listOf("Putting", "Driving"), "Clips" to listOf("Chipping")),
            sections(step).map { section -> section.text to section.sectionItems.map { it.text } })
        assertTrue(PluginFlow.texts(step.requireView()).containsAll(listOf("Lessons", "Clips", "Putting", "5 min")))

        card(step, "Driving").performClick()
        flow.idle()
        assertEquals(ListAnswerResult(Item("driving", "Driving", "8 min", "files/driving.png")), flow.answers["plugin"])
        assertEquals("done", flow.step.tag)
    }

    @Test
    fun aReusedCardShowsTheTitleDetailAndImageItsNewItemHas() {
        server.file("stacks/grid.json", """[{"id":"putting","type":"item","text":"Putting"}]""")
        val flow = PluginFlow(server, grid)
        val adapter = GridRowAdapter(ImageLoader(), {}, AppGlobals.component.actionButtonFactoryProvider.get(), null, {})
        val bare = GridItem("bare", "item", null, null, null, null, null, null, null, null)
        val full = GridItem("full", "item", "Driving", "8 min", "files/driving.png", null, null, null, null, null)
        adapter.submitList(listOf(bare, full))
        val holder = adapter.createViewHolder(FrameLayout(flow.activity), 0)
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        val texts = all(holder.itemView).filterIsInstance<TextView>()
        assertEquals(View.VISIBLE, texts.single { it.text.toString() == "Driving" }.visibility)
        assertEquals(View.VISIBLE, texts.single { it.text.toString() == "8 min" }.visibility)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.itemIv).visibility)
    }

    @Test
    fun itemsTakeTheSizeOfTheirSectionAndItemsBeforeAnyHeaderFormTheFirstSection() {
        server.file("stacks/grid.json", """[
            {"id":"warmup","type":"item","text":"Warm-up","size":"small"},
            {"id":"clips","type":"smallSection","text":"Clips"},
            {"id":"chipping","type":"item","text":"Chipping","size":"large"},
            {"id":"ad","type":"banner","text":"Not an item"},
            {"id":"bunker","type":"item","text":"Bunker"}]""")
        val flow = PluginFlow(server, grid)
        val step = flow.step as RestGridFragment
        flow.waitFor { sections(step).isNotEmpty() }
        val sections = sections(step)
        assertEquals(listOf(SectionType.Large to "", SectionType.Small to "clips"), sections.map { it.sectionType to it.id })
        assertEquals(listOf("Warm-up" to ItemSize.Large), sections[0].sectionItems.map { it.text to it.size })
        assertEquals(listOf("Chipping" to ItemSize.Small, "Bunker" to ItemSize.Small), sections[1].sectionItems.map { it.text to it.size })
    }

    @Test
    fun anItemsActionIsSentAndTheGridFetchedAgainOrKeptWhenItFails() {
        server.file("stacks/grid.json", """[
            {"id":"lessons","type":"largeSection","text":"Lessons"},
            {"id":"putting","type":"item","text":"Putting","actionURL":"stacks/grid/putting","actionMethod":"delete",
             "actionMaterialIconName":"crop_square"},
            {"id":"driving","type":"item","text":"Driving","actionURL":"stacks/nowhere/driving","actionMethod":"DELETE",
             "actionMaterialIconName":"crop_square"}]""")
        val flow = PluginFlow(server, grid)
        val step = flow.step as RestGridFragment
        flow.waitFor { sections(step).isNotEmpty() }

        // The step loads the grid when its views are set up and again on resume: both loads are
        // awaited before the action.
        flow.waitFor { server.requests().count { it == "GET /stacks/grid" } == 2 }
        card(step, "Putting").findViewById<View>(R.id.actionBtn).performClick()
        flow.waitFor { sections(step).single().sectionItems.map { it.text } == listOf("Driving") }
        assertEquals(listOf("GET /stacks/grid", "GET /stacks/grid", "DELETE /stacks/grid/putting", "GET /stacks/grid"),
            server.requests().filter { "grid" in it })

        card(step, "Driving").findViewById<View>(R.id.actionBtn).performClick()
        flow.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_performing_action), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Driving"), sections(step).single().sectionItems.map { it.text })
    }

    @Test
    fun certificateStepRendersTheServedPdfsPagesAndSharesTheFirstAsPng() {
        server.copy("files/certificate.pdf", "/webplugins/certificate.pdf")
        val flow = PluginFlow(server, """{"type":"io.app-rail.golf-ireland.certificate-viewer","id":"plugin",
            "title":"Certificate","pdfURL":"files/certificate.pdf","sharingEnabled":true,"saveOnDevice":true}""")
        val step = flow.step as CertificateViewerView
        flow.waitFor { all(step.requireView()).any { it is PinchRecyclerView } }
        val pages = all(step.requireView()).filterIsInstance<PinchRecyclerView>().single()
        flow.waitFor { pages.childCount > 0 }
        assertEquals(2, pages.adapter!!.itemCount)
        // The 200 x 100 point pages are rendered at the list's width.
        val page = (pages.getChildAt(0) as ImageView).drawable
        assertEquals(pages.width, page.intrinsicWidth)
        assertEquals(pages.width / 2, page.intrinsicHeight)

        flow.activity.invalidateOptionsMenu()
        flow.idle()
        step.toolbar.menu.performIdentifierAction(R.id.pdf_viewer_share_menu_item, 0)
        val chooser = shadowOf(flow.activity).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("ie.golfireland.getintogolf.provider", uri.authority)
        val png = flow.activity.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(page.intrinsicWidth to page.intrinsicHeight, png.width to png.height)
        assertEquals("com.instagram.share.ADD_TO_STORY",
            chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { (it as Intent).action }.single())
    }

    @Test
    fun aFailedDownloadShowsTheErrorAndLeavesNoFile() {
        val flow = PluginFlow(server, """{"type":"io.app-rail.golf-ireland.certificate-viewer","id":"plugin",
            "title":"Certificate","pdfURL":"files/missing.pdf","sharingEnabled":true,"saveOnDevice":false}""")
        val step = flow.step as CertificateViewerView
        flow.waitFor { all(step.requireView()).any { it is ErrorView } }
        val error = all(step.requireView()).filterIsInstance<ErrorView>().single()
        assertTrue(error.errorMessage.text.contains("No file missing.pdf"))
        assertFalse(all(step.requireView()).any { it is PinchRecyclerView })
        assertFalse(File(RuntimeEnvironment.getApplication().filesDir, "plugin.pdf").exists())
    }

    private fun sections(step: RestGridFragment): List<GridSection> =
        all(step.requireView()).filterIsInstance<RecyclerView>().mapNotNull { it.adapter as? GridViewAdapter }
            .singleOrNull()?.currentList ?: emptyList()

    /** The card of the item with this text, once the grid is laid out. */
    private fun card(step: RestGridFragment, text: String): View {
        repeat(2) { all(step.requireView()).filterIsInstance<RecyclerView>().forEach { layOut(it) } }
        return all(step.requireView()).filter { it.id == R.id.actionBtn }.map { cardOf(it) }
            .first { text in PluginFlow.texts(it) }
    }

    /** The grid item's card that holds this view. */
    private fun cardOf(child: View): View {
        var view: View = child
        while ((view.parent as View).id != R.id.row_recyclerView) view = view.parent as View
        return view
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
    }

    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
}
