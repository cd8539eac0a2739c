/*
 * Keeps OAuth access tokens fresh for requests that opt into authentication handling. Before a
 * request runs, performInterception compares the stored expiration date with now. Once that date
 * has passed, it calls performRefresh, which posts the stored refresh token and client credentials
 * to the configured token URL and saves the returned tokens in the preferences. When a request
 * fails with an ApiResponseException, performExceptionInterception runs the same refresh and then
 * executes the request again. Both paths need the dependencies from inject, and both change the
 * Authorization header only on requests that already carry one.
 */
package com.melvizo.privomex.plugin.app_auth

import com.melvizo.privomex.model.authentication.AuthenticationInformation
import app.container.AppDependencies
import com.melvizo.privomex.model.exception.ApiResponseException
import com.google.gson.reflect.TypeToken
import interceptor.UrlInterceptor
import net.rentarex.BaseRequest
import net.rentarex.HttpMethod
import app.auth.AuthPreferences
import app.task.execute
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale

/**
 * Refresh token interceptor, intercept requests to check if access token needs to be refreshed
 */

internal class RefreshTokenInterceptor(@JvmField val privoMexPreferences: AuthPreferences) :
    UrlInterceptor {

    /**
     * This subclass captures RefreshTokenResponse as a concrete runtime Type, which the request
     * needs as its responseType.
     */
    class ResponseTypeToken : TypeToken<RefreshTokenResponse>()

    /**
     * Starts empty, and until inject replaces it, both interception paths skip refreshing.
     */
    @JvmField
    var servicesRef: WeakReference<AppDependencies> = WeakReference(null)

    /**
     * Returns null without any network call when there is no stored refresh token, no OAuth
     * configuration or no buildable URL.
     */
    suspend fun performRefresh(
        services: AppDependencies,
        clearAuthToken: Boolean
    ): RefreshTokenResponse? {
        val refreshToken =
            privoMexPreferences.getAuthInformation()?.refreshToken ?: return null

        val oauthConfiguration =
            privoMexPreferences.readObject<OAuthConfiguration>("OAUTH_CONFIGURATION_KEY") ?: return null

        val refreshTokenRequestBody = RefreshTokenRequest(
            "refresh_token",
            refreshToken,
            oauthConfiguration.clientId,
            oauthConfiguration.clientSecret,
        )

        val url = services.urlBuilder.buildUrl(oauthConfiguration.tokenUrl) ?: return null

        val refreshTokenRequest = BaseRequest<RefreshTokenRequest, RefreshTokenResponse>(
            url = url,
            method = HttpMethod.POST,
            body = refreshTokenRequestBody,
            headers = emptyMap(),
            responseType = ResponseTypeToken().type
        )

        /**
         * Both callers pass true, so the stored token is cleared before the refresh request is
         * executed.
         */
        if (clearAuthToken) {
            privoMexPreferences.clearAuthToken()
        }

        val refreshResponse =
            services.serviceContainer.execute(refreshTokenRequest) as RefreshTokenResponse

        /**
         * createdAt is in seconds, so 1000 becomes Date(1,000,000 ms). Without it, the device's
         * current time is the base.
         */
        val createdDate = if (refreshResponse.createdAt != null) {
            Date(refreshResponse.createdAt * 1000L)
        } else {
            Date()
        }

        /**
         * expiresIn is also in seconds: 3600 puts the expiration 3,600,000 ms after createdDate.
         * If expiresIn is missing, no expiration is saved, and performInterception then never
         * treats the token as expired.
         */
        val expiredDate = refreshResponse.expiresIn?.let {
            Date(createdDate.time + it * 1000L)
        }

        val refreshAuthInfo = AuthenticationInformation(
            accessToken = refreshResponse.accessToken,
            refreshToken = refreshResponse.refreshToken ?: refreshToken,
            accessTokenExpirationDate = expiredDate
        )
        /**
         * Replaces the stored tokens with those from the response, keeping the current refresh token
         * when the response carries none.
         */
        privoMexPreferences.saveAuthInformation(refreshAuthInfo)

        return refreshResponse
    }

    override suspend fun <T, U> performExceptionInterception(e: Throwable, request: BaseRequest<T, U>): U? {

        // Only API response failures on requests that handle authentication lead to a refresh. In
        // every other case this returns null.
        if (e !is ApiResponseException) return null
        if (!request.handleAuthentication) return null

        val services = servicesRef.get() ?: return null

        val refreshResponse = performRefresh(services, true) ?: return null

        val refreshedRequest = addAuthorizationHeader(
            request, refreshResponse.accessToken, refreshResponse.tokenType
        )

        // The rebuilt request goes through the service container, and its result takes the place
        // of the failed call's result.
        return services.serviceContainer.execute(refreshedRequest)
    }

    override suspend fun <T, U> performInterception(request: BaseRequest<T, U>): BaseRequest<T, U> {

        if (!request.handleAuthentication) {
            return super.performInterception(request)
        }

        val information = privoMexPreferences.getAuthInformation()
            ?: return super.performInterception(request)

        val expiraterAt = information.accessTokenExpirationDate
            ?: return super.performInterception(request)

        // An expiration equal to or earlier than now counts as expired.
        val expired = !Date().before(expiraterAt)

        if (!expired) {
            return super.performInterception(request)
        }

        // The services reference is required to refresh the token
        val services = servicesRef.get() ?: return super.performInterception(request)

        // If the refresh cannot run, the default interception is used, and the request goes out
        // with its existing headers.
        val refreshResponse = performRefresh(services, true) ?: return super.performInterception(request)

        val refreshedRequest = addAuthorizationHeader(
            request, refreshResponse.accessToken, refreshResponse.tokenType
        )
        // The refreshed request is returned directly, so the superclass's performInterception is
        // not applied to it.
        return refreshedRequest
    }

    fun <Body, Response> addAuthorizationHeader(
        request: BaseRequest<Body, Response>, accessToken: String?, tokenType: String?
    ): BaseRequest<Body, Response> {
        // Requests without an Authorization header are returned unchanged, so a new token goes
        // only where one was already set.
        if (!request.headers.containsKey(AUTHORIZATION_HEADER_KEY)) return request
        // For example, tokenType bearer becomes Bearer, and a null tokenType also gives Bearer.
        val replacedTokenType = tokenType?.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
        } ?: "Bearer"
        val value = "$replacedTokenType $accessToken"
        val header = AUTHORIZATION_HEADER_KEY to value
        return request.appendingHeaders(mapOf(header))
    }

    /**
     * The reference is weak, so holding it does not keep the dependencies alive.
     */
    override fun inject(services: WeakReference<AppDependencies>) {
        this.servicesRef = services
    }

    companion object {
        const val AUTHORIZATION_HEADER_KEY = "Authorization"
    }

}
