package com.melvizo.privomex.plugin.web

import app.ui.action.UrlNotFoundException
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.plugin.web.data.RestConfiguration
import com.melvizo.privomex.plugin.web.data.WebViewAction
import com.google.gson.reflect.TypeToken
import app.container.AppDependencies
import net.rentarex.BaseRequest
import net.rentarex.HttpMethod
import app.task.execute

/**
 * This is a helper class that handles the configuration logic for [WebPluginStep] and [RestWebViewStep].
 *
 * It allows dynamic configuration of the field [url], [hideNavigation], [sharingEnabled] and [actions].
 *
 * In the case of [RestWebViewStep] it will load the [resolvedUrl] as _json_ to set the aforementioned variables (dynamically)
 */
internal class WebViewConfiguration(
    url: String,
    hideNavigation: Boolean,
    sharingEnabled: Boolean,
    actions: List<WebViewAction>?,
    private val remoteConfig: Boolean,
    private val services: AppDependencies,
    appServiceResponse: AppServiceResponse
) {
    /**
     * the url resolved against the server and session of the [AppServiceResponse], or the given url if it can't be resolved
     */
    val resolvedUrl: String

    /**
     * the url to show; null until a remote configuration is loaded when [remoteConfig] is set
     */
    var currentUrl: String?

    /**
     * specifies if the navigation should be hidden
     */
    var hideNavigation: Boolean = hideNavigation

    /**
     * specifies if sharing is allowed
     */
    var sharingEnabled: Boolean = sharingEnabled

    /**
     * the actions that can be performed, replaced by the ones of a loaded remote configuration
     */
    var actions: List<WebViewAction> = actions ?: emptyList()

    /**
     * whether the toolbar should be hidden; null until a remote configuration is loaded, and then
     * the step's own flag applies
     */
    var hideToolbar: Boolean? = null

    init {
        // If the resolver returns null, the URL is used unresolved.
        resolvedUrl = services.urlBuilder.urlHelper.resolveUrl(appServiceResponse.server, url, appServiceResponse.session) ?: url
        // With remote configuration, currentUrl stays null until loadConfiguration sets it, so
        // viewing before a load shows an error.
        currentUrl = if (remoteConfig) null else resolvedUrl
    }

    /**
     * performs the given action and loads configuration if applicable.
     *
     * @param action the [WebViewAction] to perform
     * @return true if a configuration was loaded and the [currentUrl] changed
     */
    @Throws(UrlNotFoundException::class)
    suspend fun performAction(action: WebViewAction): Boolean {
        val oldUrl = currentUrl
        // Throws before any request is sent if the URL builder gives no URL.
        val url = services.urlBuilder.buildUrl(action.url) ?: throw UrlNotFoundException(action.url)
        // The response is discarded. A failing request throws here, so the configuration is not
        // reloaded.
        services.serviceContainer.executeSuspend(BaseRequest<Unit?, Unit>(url, action.method, null, emptyMap(), null, true))

        // For non-remote steps this short-circuits to false. Otherwise it returns false when the
        // reloaded URL equals the old one, so callers do not reload the same page.
        return loadConfiguration() && currentUrl != oldUrl
    }

    /**
     * loads the [RestConfiguration] of the [RestWebViewStep] configuration
     *
     * the [resolvedUrl] will be called and loaded as json from a rest service parsed to [RestConfiguration]
     *
     * @return true if a remote configuration was loaded
     */
    suspend fun loadConfiguration(): Boolean {
        // Non-remote steps keep the values passed to the constructor.
        if (!remoteConfig)
            return false

        val url = services.urlBuilder.buildUrl(resolvedUrl) ?: throw UrlNotFoundException(resolvedUrl)
        val request = BaseRequest<Unit?, RestConfiguration>(url,
            HttpMethod.GET, null, emptyMap(),
            RestConfigurationType().type, true)
        val newConfig = services.serviceContainer.execute(request)

        // Each load overwrites every field. Missing values reset to false or empty instead of
        // keeping earlier ones.
        hideNavigation = newConfig.hideNavigation ?: false
        // WebPluginView shows or hides its toolbar by this once it is loaded
        hideToolbar = newConfig.hideToolbar ?: false
        sharingEnabled = newConfig.showShareOption ?: false
        // This can be null, and callers show an error in that case.
        currentUrl = newConfig.url
        actions = newConfig.actions ?: emptyList()
        return true
    }

    /**
     * type token used to parse the response of [resolvedUrl] as [RestConfiguration]
     */
    class RestConfigurationType : TypeToken<RestConfiguration>()
}
