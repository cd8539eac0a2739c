package com.melvizo.privomex.plugin.web

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.util.AppUtils
import app.util.DateTimeUtils
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.model.result.EmptyAnswerResult
import com.melvizo.privomex.ui.base.ErrorView
import ie.golfireland.getintogolf.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.LoadingView
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView

/**
 * Shows the page of a web view step, with a share item and one menu item per action. The toolbar and
 * the footer follow [webConfiguration], which a rest web view step loads from its url first. The
 * step collects no answer.
 */
internal class WebPluginView(
    fragmentStepConfiguration: EmailStepView,
    val webConfiguration: WebViewConfiguration,
    private val hideToolbar: Boolean
) : BaseStepFragment(fragmentStepConfiguration) {

    private lateinit var webView: WebView
    private lateinit var loadingView: LoadingView
    private lateinit var errorView: ErrorView

    /**
     * What the step frame shows before the configuration is applied; the configuration can only
     * hide these. The header follows the frame's rule for a flow's first view, with the menu that
     * the current configuration gives.
     */
    private val headerShown get() = showHeader && !(isFirstView && !shouldShowMenu)
    private var footerShown = true

    override val shouldShowMenu: Boolean
        get() = webConfiguration.sharingEnabled || webConfiguration.actions.isNotEmpty() || super.shouldShowMenu

    override fun getStepOutput(): AnswerResult = EmptyAnswerResult()

    override fun isValidInput() = true

    override fun setupViews() {
        super.setupViews()
        val context = context ?: return
        // The page takes the whole content, without the title parts.
        content.prepare()
        content.configure()
        webView = configuration.dependencies.viewFactory.createWebView(context, null).apply {
            webViewClient = PageClient()
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        errorView = ErrorView(context).apply {
            isVisible = false
            setRetryFun { launchLoading { viewUrl() } }
        }
        loadingView = LoadingView(context)
        content.addContent(FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            addView(webView)
            addView(errorView)
            addView(loadingView)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        footerShown = footer.isVisible
        applyConfiguration()
        launchLoading { viewUrl() }
    }

    /**
     * Runs [block] (network calls) off the main thread; the view methods it calls post to the main
     * thread themselves. A failure shows the error view.
     */
    private fun launchLoading(block: suspend () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (exc: CancellationException) {
                throw exc
            } catch (exc: Exception) {
                hideLoading()
                showError()
            }
        }
    }

    fun showLoading() = runOnUiThread { loadingView.isVisible = true }

    fun hideLoading() = runOnUiThread { loadingView.isVisible = false }

    fun showError() = runOnUiThread {
        webView.isVisible = false
        errorView.errorMessage.setText(R.string.error_performing_action)
        errorView.isVisible = true
    }

    fun loadUrl(url: String) = runOnUiThread {
        errorView.isVisible = false
        webView.isVisible = true
        webView.loadUrl(url)
    }

    /**
     * Shows or hides the toolbar and the footer by the configuration and rebuilds the menu for its
     * sharing flag and actions.
     */
    fun applyConfiguration() = runOnUiThread {
        header.isVisible = headerShown && !(webConfiguration.hideToolbar ?: hideToolbar)
        footer.isVisible = footerShown && !webConfiguration.hideNavigation
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (webConfiguration.sharingEnabled) {
            menu.add(Menu.NONE, R.id.web_view_share_menu_item, Menu.NONE, R.string.web_view_share).apply {
                setIcon(R.drawable.ic_share)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            }
        }
        // The item id is the index of the action.
        webConfiguration.actions.forEachIndexed { index, action ->
            menu.add(R.id.web_view_actions_group, index, Menu.NONE, action.materialIconName).apply {
                val icon = DateTimeUtils.getIconResource(requireContext(), action.materialIconName)
                if (icon != 0) setIcon(icon)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when {
        item.itemId == R.id.web_view_share_menu_item -> {
            (webView.url ?: webConfiguration.currentUrl)?.let { startActivity(AppUtils.shareText(it)) }
            true
        }
        item.groupId == R.id.web_view_actions_group -> {
            launchLoading { performActionAt(item.itemId) }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Keeps the pages in this web view and ends the loading state when a page is loaded.
     */
    private inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) = showLoading()

        override fun onPageFinished(view: WebView, url: String) = hideLoading()
    }
}
