/*
 * Runs an OAuth2 authorization-code login with AppAuth. onCreate reads the AuthConfig and the
 * client-secret-post flag from the intent, then opens the authorization page in an allowed
 * custom-tab browser under RC_AUTH. onActivityResult takes the returned code and sends it to the
 * token endpoint, with or without client authentication. The callback goes through
 * handleAuthResult, which either hands the mapped AuthenticationInformation to LoginResultContract
 * or shows an error. Every path through finishWithAuthentication or showError finishes the
 * activity. The authService field is shared by the launch, the token exchange and onDestroy, which
 * disposes it.
 */
package com.melvizo.privomex.plugin.app_auth.login.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import app.util.AppHelpers
import com.melvizo.privomex.model.authentication.AuthenticationInformation
import com.melvizo.privomex.plugin.app_auth.AuthConfig
import com.melvizo.privomex.plugin.app_auth.LoginResultContract
import com.melvizo.privomex.plugin.app_auth.R
import com.melvizo.privomex.plugin.app_auth.AuthTokenMappingKt
import java.util.Arrays
import java.util.regex.Pattern
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.ClientSecretPost
import net.openid.appauth.NoClientAuthentication
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.BrowserAllowList
import net.openid.appauth.browser.VersionedBrowserMatcher
import net.openid.appauth.connectivity.DefaultConnectionBuilder

/**
 * Matches the browser result in onActivityResult to the request that onCreate starts.
 */
private const val RC_AUTH = 1001

class PrivoMexLoginActivity : Activity() {

    companion object {

        /**
         * Key for the AuthConfig, both as the intent extra that onCreate reads and as the
         * saved-state entry.
         */
        private const val EXTRA_STATE = "LOGIN_INFO_DTO"
        private const val EXTRA_CLIENT_SECRET_POST = "IS_CLIENT_SECRET_POST"

        /**
         * Token-request callbacks call this method. A null response, or a mapping that yields
         * null, sends the exception to showError. Any other result goes to
         * finishWithAuthentication.
         */
        @JvmStatic
        fun handleAuthResult(
            activity: PrivoMexLoginActivity,
            response: TokenResponse?,
            exception: AuthorizationException?,
        ) {
            response?.let { AuthTokenMappingKt.toAuthenticationInformation(it) }.let {
                when {
                    it != null -> activity.finishWithAuthentication(it)
                    else -> activity.showError(exception)
                }
            }
        }

    }

    /**
     * Assigned in onCreate. Reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var loginInfoDto: AuthConfig
    private var clientSecretPost: Boolean = false
    private var authService: AuthorizationService? = null
    /**
     * A new AuthState is made in onCreate and fed the authorization outcome in onActivityResult.
     */
    private var authState: AuthState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_workflow_login)

        // The !! throws if the launcher did not put an AuthConfig under EXTRA_STATE. A missing
        // flag defaults to false, which selects ClientSecretBasic later.
        loginInfoDto = intent.getParcelableExtra(EXTRA_STATE)!!
        clientSecretPost = intent.getBooleanExtra(EXTRA_CLIENT_SECRET_POST, false)

        // The two nulls leave the registration and end-session endpoints unset. Only authorization
        // and token URIs are needed here.
        val serviceConfig = AuthorizationServiceConfiguration(
            loginInfoDto.authorizeUri(),
            loginInfoDto.tokenUri(),
            null,
            null
        )

        authState = AuthState()

        // The client ID is stored Base64-encoded and decoded here. ResponseTypeValues.CODE asks
        // for an authorization code that is exchanged later.
        val authRequest = AuthorizationRequest.Builder(
            serviceConfig,
            AppHelpers.decodeBase64(loginInfoDto.clientId),
            ResponseTypeValues.CODE,
            Uri.parse(loginInfoDto.redirectUri)
        )
        if (TextUtils.isEmpty(loginInfoDto.scope)) {
            authRequest.setScope(null)
        } else {
            // Scopes are separated by one or more spaces
            val scopes = Pattern.compile(" +").split(loginInfoDto.scope)
            // For example, "openid  profile" splits into ["openid", "profile"], because " +"
            // consumes both spaces.
            authRequest.setScopes(Arrays.asList(*scopes))
        }
        // The OpenID prompt=login value asks the server to show its login form even if a session
        // already exists.
        authRequest.setPrompt("login")
        val authRequestInfo = authRequest.build()

        // Only the custom tabs of these three browsers may open the page. If none is installed,
        // the launch below can throw ActivityNotFoundException, which showError turns into
        // browser_not_available_message.
        val builder =
            BrowserAllowList(
                VersionedBrowserMatcher.CHROME_CUSTOM_TAB,
                VersionedBrowserMatcher.FIREFOX_CUSTOM_TAB,
                VersionedBrowserMatcher.SAMSUNG_CUSTOM_TAB,
            )
        val appAuthConfig = DefaultConnectionBuilder.INSTANCE
        val authFactory = AppAuthConfiguration.Builder()
            .setBrowserMatcher(builder)
            .setConnectionBuilder(appAuthConfig)
            .build()
        // Any previous service is disposed before being replaced, so its browser connection is
        // released. onDestroy disposes the current one.
        authService?.dispose()
        authService = AuthorizationService(this, authFactory)

        try {
            // The !! holds because authService was assigned just above.
            startActivityForResult(authService!!.getAuthorizationRequestIntent(authRequestInfo), RC_AUTH)
        } catch (ex: Exception) {
            Log.e("AUTHORIZATION", ex.localizedMessage ?: "", ex)
            showError(ex)
        }
    }

    override fun onDestroy() {
        authService?.dispose()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(EXTRA_STATE, loginInfoDto)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RC_AUTH -> {
                // ex holds the authorization response and autEx the error. data!! throws if the
                // result arrives without an intent.
                val ex = AuthorizationResponse.fromIntent(data!!)
                val autEx = AuthorizationException.fromIntent(data)

                // Throws unless exactly one of ex and autEx is non-null.
                authState?.update(ex, autEx)

                // With a non-empty client secret, the code exchange sends client authentication,
                // chosen by clientSecretPost. A null or empty secret takes the next branch, which
                // passes NoClientAuthentication instead.
                val secret = loginInfoDto.clientSecret?.let { AppHelpers.decodeBase64(it) }

                when {
                    ex != null && !secret.isNullOrEmpty() -> {
                        val clientAuthentication: ClientAuthentication =
                            if (clientSecretPost) ClientSecretPost(secret) else ClientSecretBasic(secret)
                        // The token exchange runs asynchronously. The callback reports back
                        // through handleAuthResult with this activity.
                        authService?.performTokenRequest(
                            ex.createTokenExchangeRequest(),
                            clientAuthentication
                        ) { response, exception ->
                            handleAuthResult(this, response, exception)
                        }
                    }
                    ex != null -> authService?.performTokenRequest(
                        ex.createTokenExchangeRequest(),
                        NoClientAuthentication.INSTANCE
                    ) { response, exception ->
                        handleAuthResult(this, response, exception)
                    }
                    else -> showError(autEx)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * An empty access token shows unknown_error instead of returning a result. The activity
     * finishes in both cases.
     */
    private fun finishWithAuthentication(authenticationInfo: AuthenticationInformation) {
        when {
            authenticationInfo.accessToken.isEmpty() -> {
                Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_LONG).show()
            }
            else -> LoginResultContract.sender.returnAuthentication(this, authenticationInfo)
        }
        finish()
    }

    /**
     * Every path ends in finish(). A cancelled authorization (USER_CANCELED_AUTH_FLOW) closes the
     * screen without a toast.
     */
    private fun showError(ex: Exception?) {

        if (ex != null && ex == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW) {
            finish()
            return
        }

        // An ActivityNotFoundException becomes the browser-unavailable text. Otherwise the
        // exception's message is used, or unknown_error when the exception or its message is null.
        val message = when (ex) {
            is ActivityNotFoundException -> getString(R.string.browser_not_available_message)
            else -> ex?.message ?: getString(R.string.unknown_error)
        }

        when {
            ex != null && ex == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW -> Unit
            else -> Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }

        finish()
    }

}
