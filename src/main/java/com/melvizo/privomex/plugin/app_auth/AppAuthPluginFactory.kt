/*
 * Registers the auth workflow module. The superclass gets one login plugin and two type
 * deserializers, which map OauthSession and LoginItem to their JSON deserializers. The overrides
 * supply the plugin's identity and build interceptors around the given preferences.
 */
package com.melvizo.privomex.plugin.app_auth

import com.melvizo.privomex.model.plugin.PluginInformation
import com.melvizo.privomex.model.session.OauthSession
import com.melvizo.privomex.plugin.app_auth.data.network.factory.OauthResponseJsonDeserializer
import com.melvizo.privomex.plugin.app_auth.login.LoginPlugin
import interceptor.DefaultSessionResponseInterceptor
import interceptor.SessionResponseInterceptor
import interceptor.UrlInterceptor
import plugin.TypeDeserializer
import plugin.WorkflowPluginModule
import app.auth.AuthPreferences

class AppAuthPluginFactory : WorkflowPluginModule(
    listOf(
        LoginPlugin()
    ),
    listOf(
        TypeDeserializer(
            OauthSession::class.java,
            OauthResponseJsonDeserializer()
        ),
        TypeDeserializer(
            LoginItem::class.java,
            LoginItemDeserializer()
        )
    )
) {

    override fun getInformation() = PluginInformation("com.melvizo.privomex.plugin.app_auth", "0.2.33")

    /**
     * Each call builds a new RefreshTokenInterceptor on these preferences, and its services
     * reference stays empty until inject is called on it.
     */
    override fun buildURLInterceptors(privoMexPreferences: AuthPreferences): List<UrlInterceptor> = listOf(
        RefreshTokenInterceptor(privoMexPreferences)
    )

    /**
     * Session responses are handled by the default interceptor over the same preferences that the
     * refresh interceptor reads and writes.
     */
    override fun buildSessionResponseInterceptor(privoMexPreferences: AuthPreferences): SessionResponseInterceptor =
        DefaultSessionResponseInterceptor(privoMexPreferences)
}
