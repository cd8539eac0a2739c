package com.melvizo.privomex.plugin.web

/**
 * Performs the action at the given index.
 *
 * @param index the index of the action to perform in [WebViewConfiguration.actions]
 */
internal suspend fun WebPluginView.performActionAt(index: Int) {
    // An index outside the actions is ignored and no loading indicator is shown.
    val action = webConfiguration.actions.getOrNull(index) ?: return

    showLoading()
    val success: Boolean
    try {
        // If the action fails, loading is hidden and an error is shown, and the configuration is
        // left unapplied.
        success = webConfiguration.performAction(action)
    } catch (exc: Exception) {
        hideLoading()
        showError()
        return
    }

    try {
        applyConfiguration()
        // If the URL did not change, only the loading indicator is hidden and the current page
        // stays.
        if(success) {
            val url = webConfiguration.currentUrl
            if (url.isNullOrEmpty()) {
                hideLoading()
                showError()
            }
            else
                loadUrl(url)
        }
        else
            hideLoading()
    } catch (exc: Exception) {
        hideLoading()
        showError()
    }
}
