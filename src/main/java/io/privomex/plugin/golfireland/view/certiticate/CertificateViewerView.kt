/*
 * Shows a downloaded certificate PDF inside a workflow step and lets the user share its first page
 * as a PNG. On the first resume, or when the view button is tapped, startDownload shows a spinner
 * and fetches the file. On success, renderPdf opens a PdfRenderer, saves page one to a temp PNG
 * and swaps in a scrolling page list sized to the space above the footer. Failures replace the
 * content with an error view. The renderer is shared state: it is closed before each new render
 * and on destroy, and the share menu item sends the saved PNG through a chooser.
 */
package io.privomex.plugin.golfireland.view.certiticate

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.doOnLayout
import app.extensions.iconTintColor
import app.util.AppUtils
import util.toColorStateList
import app.util.AppHelpers
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.model.result.EmptyAnswerResult
import com.melvizo.privomex.ui.base.ErrorView
import io.privomex.plugin.golfireland.R
import io.privomex.plugin.golfireland.view.certiticate.adapter.renderAndClose
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import ui.ImageLoadResults
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView

class CertificateViewerView(
    fragmentStepConfiguration: EmailStepView,
    private val stepId: String,
    private val pdfURL: String,
    private val showSharePdfOption: Boolean,
    private val ignoreCache: Boolean,
) :
    BaseStepFragment(fragmentStepConfiguration), PdfViewListener {

    private val downloader = ImageLoadResults()

    companion object

    /**
     * Holds the view button and spinner; it is created in setupViews, which must run before
     * startDownload or availableHeight read it.
     */
    internal lateinit var pdfPart: PdfPart

    /**
     * Set after the first download in onResume, so later resumes, such as returning from the share
     * chooser, don't download again.
     */
    private var loadStarted = false
    /**
     * Width of the content area, 0 until its first layout; used as the render width of the shared
     * PNG and as the starting page width.
     */
    private var contentWidth: Int = 0
    /**
     * Blocks a second share tap until the fragment resumes again.
     */
    private var shareInProgress = false

    private lateinit var renderer: PdfRenderer
    /**
     * PNG of the first page, or null before a render or when the PDF has no pages; sharing does
     * nothing while it is null or missing on disk.
     */
    private var renderedImage: File? = null

    private val stepConfiguration = fragmentStepConfiguration

    /**
     * The PDF's url, under the name ClickDispatcher2 (the view button's listener) reads.
     */
    @JvmField
    val pdfUrl = pdfURL

    override val shouldShowMenu: Boolean
        get() = showSharePdfOption

    override fun setupViews() {
        super.setupViews()
        val context = this.context ?: return
        val content = this.content
        content.doOnLayout { view ->
            contentWidth = view.measuredWidth
        }

        pdfPart = PdfPart(context).apply {
            layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }

        pdfPart.view.viewPdfButton.setOnClickListener {
            startDownload(pdfURL)
        }

        content.addContent(pdfPart)
    }

    override fun getStepOutput(): AnswerResult =
        EmptyAnswerResult()

    override fun isValidInput() = true

    override fun onResume() {
        super.onResume()
        shareInProgress = false

        if (loadStarted) return

        startDownload(pdfURL)
        loadStarted = true
    }


    private fun onDownloadSuccess(file: File) {
        context?.let { context1 ->
            if (availableHeight == 0) {
                // The height is only known once the content has been laid out
                val content = this.content
                // Waits for the next layout pass, then reads availableHeight again.
                content.doOnLayout {
                    renderPdf(context1, file, availableHeight)
                }
            } else {
                renderPdf(context1, file, availableHeight)
            }
        }
    }

    fun showError(message: String) {
        val context = context ?: return
        // Discards the current content, including any rendered pages, before adding the error
        // view.
        rebuildContent().apply {
            addContent(ErrorView(context).apply { errorMessage.text = message })
        }
    }

    override fun onPdfSuccess() {

    }

    override fun onPdfError(message: String) {
        showError(message)
    }

    private fun renderPdf(context: Context, file: File, desiredHeight: Int) {
        // The previous renderer also closes its descriptor.
        closeRenderer()
        // The renderer is stored in the field so that the next render or onDestroy can close it.
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val pdfRenderer = PdfRenderer(descriptor).apply { renderer = this }
        val width = contentWidth
        // The first page is kept as a PNG so it can be shared
        renderedImage = if (pdfRenderer.pageCount < 1) null else {
            val page = pdfRenderer.openPage(0)
            // Passes the content width, which is still 0 if layout hasn't happened yet.
            val image = page.renderAndClose(width)
            val file = AppHelpers.tempFile(
                stepConfiguration.appDependencies.fileHandler,
                context,
                "$title.png"
            )
            val outputStream = ByteArrayOutputStream()

            // PNG is lossless, so the quality argument 0 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 0, outputStream)
            val imageInByte = outputStream.toByteArray()
            FileOutputStream(file).use { fos ->
                fos.write(imageInByte)
                fos.flush()
            }
            file
        }
        // The new part draws pages through the same renderer, so the renderer must stay open while
        // the part is shown.
        val pdfPart = PDFContentPart(
            context = context,
            initialWidth = contentWidth,
            renderer = renderer
        ).apply {
            // The height is the availableHeight passed in; for example, content 1800 px, footer
            // 200 px and part top 100 px give 1500 px.
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, desiredHeight)
        }
        rebuildContent().addContent(pdfPart)
        header.showMenuItem(R.id.pdf_viewer_share_menu_item)
    }

    override fun onDestroy() {
        closeRenderer()
        super.onDestroy()
    }

    private fun closeRenderer() {
        // renderer is only set once renderPdf has run, and runCatching swallows any failure from
        // close.
        if (::renderer.isInitialized) runCatching { renderer.close() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Added on every menu creation, but visible only when sharing is enabled.
        val item = menu.add(
            Menu.NONE,
            R.id.pdf_viewer_share_menu_item,
            Menu.NONE,
            R.string.pdf_menu_item_share
        )

        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_share)?.apply {
            DrawableCompat.setTintList(this, requireContext().iconTintColor().toColorStateList())
        }

        with(item) {
            setIcon(icon)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = shouldShowMenu
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.pdf_viewer_share_menu_item -> {
                val context = context
                // Still consumes the tap when a share is already open or the fragment is detached.
                if (shareInProgress || context == null) return true
                (renderedImage?.takeIf { it.exists() })?.let { file ->
                    val contentUri = AppUtils.getFileUri(file, context)
                    // Offered as an extra chooser entry next to the plain ACTION_SEND share; both
                    // carry the PNG's content URI with read permission, plus the title as text
                    // when one is set.
                    val instaintent = Intent("com.instagram.share.ADD_TO_STORY")
                    val share = Intent(Intent.ACTION_SEND)
                    share.setType("image/png")
                    share.putExtra(Intent.EXTRA_STREAM, contentUri)
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    title?.let { title ->
                        share.putExtra(Intent.EXTRA_TEXT, title)
                    }

                    instaintent.setDataAndType(contentUri, "image/png")
                    instaintent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    instaintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    title?.let { title ->
                        instaintent.putExtra(Intent.EXTRA_TEXT, title)
                    }
                    val chooserIntent = Intent.createChooser(share, "Share to")
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(instaintent))
                    context.startActivity(chooserIntent)

                    shareInProgress = true
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }




    fun startDownload(
        url: String,
    ) {
        // Replaces whatever was shown, whether an error or rendered pages, with the button part in
        // its loading state.
        val content = rebuildContent()
        content.addContent(pdfPart)
        pdfPart.showLoading()

        // Forces a fresh download only when caching is disabled and the step was not reached by
        // going back; for example, ignoreCache true with fromBackAction true reuses the cached
        // file.
        val overwrite = ignoreCache && !fromBackAction
        val deps = stepConfiguration.appDependencies
        val handler =  deps.fileHandler
        val client = deps.serviceContainer
        // The callback sends a file to onDownloadSuccess and an error message to showError.
        downloader.downloadIfRequired(this, stepId, url, handler, client, overwrite) { result ->
            when (result) {
                is ImageLoadResults.Result.FileResult -> onDownloadSuccess(result.file)
                is ImageLoadResults.Result.ErrorResult -> showError(result.message)
            }
        }
    }

    // Space left for the PDF between the top of the part and the footer
    private val availableHeight: Int
        get() = content.measuredHeight - footer.measuredHeight - pdfPart.top

}
