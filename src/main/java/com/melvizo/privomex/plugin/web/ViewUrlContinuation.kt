package com.melvizo.privomex.plugin.web

/**
 * Views an url.
 *
 * If the plugin has remoteConfiguration configured, then load it from this remote resource
 */
internal suspend fun WebPluginView.viewUrl() {
    showLoading()
    // Without remote configuration this returns false, and currentUrl is already the resolved URL.
    val configurationFound = webConfiguration.loadConfiguration()
    if (configurationFound) {
        applyConfiguration()
    }

    val url = webConfiguration.currentUrl
    // This is null when the remote configuration gave no URL, or when none was loaded.
    if(url.isNullOrEmpty()) {
        hideLoading()
        showError()
    }
    else
        loadUrl(url)
}
