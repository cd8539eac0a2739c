package com.melvizo.privomex.plugin.app_auth.login.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.activity.l_2
import bc.f_2
import bc.h_2
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.melvizo.privomex.model.authentication.AuthenticationInformation
import com.melvizo.privomex.plugin.app_auth.AuthConfig
import com.melvizo.privomex.plugin.app_auth.LoginResultContract
import com.melvizo.privomex.plugin.app_auth.R
import com.melvizo.privomex.plugin.app_auth.toAuthenticationInfo
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.regex.Pattern
import net.openid.appauth.b_2
import net.openid.appauth.c_2
import org.json.JSONException
import wb.x_2

/**
 * onActivityResult matches on this code. Results with any other code go to the superclass.
 */
private const val RC_AUTH = 1001

class PrivoMexLoginActivity : Activity() {

    companion object {

        /**
         * EXTRA_STATE also keys the AuthConfig written in onSaveInstanceState.
         */
        private const val EXTRA_STATE = "LOGIN_INFO_DTO"
        private const val EXTRA_CLIENT_SECRET_POST = "IS_CLIENT_SECRET_POST"

        /**
         * A non-null converted response finishes with that authentication. Otherwise the error
         * path runs, which also finishes the activity.
         */
        private fun handleAuthResult(
            activity: PrivoMexLoginActivity,
            response: net.openid.appauth.e_2?,
            exception: b_2?,
        ) {
            response?.toAuthenticationInfo().let {
                when {
                    it != null -> activity.finishWithAuthentication(it)
                    else -> activity.showError(exception)
                }
            }
        }

    }

    private lateinit var loginInfoDto: AuthConfig
    private var clientSecretPost: Boolean = false
    private var authService: c_2? = null
    private var authState: net.openid.appauth.a_2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_workflow_login)

        // The launching intent must carry an AuthConfig under EXTRA_STATE, or this throws during
        // onCreate.
        loginInfoDto = intent.getParcelableExtra(EXTRA_STATE)!!
        clientSecretPost = intent.getBooleanExtra(EXTRA_CLIENT_SECRET_POST, false)

        val serviceConfig = f_2(
            loginInfoDto.authorizeUri,
            loginInfoDto.tokenUri,
            null,
            null
        )

        authState = net.openid.appauth.a_2()

        val authRequest = bc.d_2.a_2(
            serviceConfig,
            e_2.n(loginInfoDto.clientId),
            Uri.parse(loginInfoDto.redirectUri)
        )
        // A null or empty scope sends no scopes. Otherwise "openid  profile" splits into two
        // scopes, "openid" and "profile".
        if (TextUtils.isEmpty(loginInfoDto.scope)) {
            authRequest.f = null
        } else {
            // Scopes are separated by one or more spaces
            val scopes = Pattern.compile(" +").split(loginInfoDto.scope)
            authRequest.f = l_2.s(Arrays.asList(*scopes))
        }
        x_2.x("login", "prompt must be null or non-empty")
        authRequest.c = "login"
        val authRequestInfo = bc.d_2(
            authRequest.a,
            authRequest.b,
            authRequest.d,
            authRequest.e,
            null,
            null,
            authRequest.c,
            null,
            authRequest.f,
            authRequest.g,
            authRequest.h,
            authRequest.i,
            authRequest.j,
            authRequest.k,
            null,
            null,
            null,
            Collections.unmodifiableMap(HashMap(authRequest.l))
        )

        val builder =
            cc.a_2(
                cc.l_2.d,
                cc.l_2.e,
                cc.l_2.f,
            )
        val appAuthConfig = dc.b_2.a
        val authFactory = bc.b_2(
            builder,
            appAuthConfig,
        )
        authService?.b()
        authService = c_2(this, authFactory)

        try {
            // A launch failure is logged and shown, and the activity finishes. An
            // ActivityNotFoundException maps to the browser-not-available message.
            startActivityForResult(authService!!.c(authRequestInfo), RC_AUTH)
        } catch (ex: Exception) {
            Log.e("AUTHORIZATION", ex.localizedMessage ?: "", ex)
            showError(ex)
        }
    }

    override fun onDestroy() {
        authService?.b()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(EXTRA_STATE, loginInfoDto)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RC_AUTH -> {
                // The response and error arrive as JSON strings under these extra keys. Malformed
                // JSON is rethrown as IllegalArgumentException rather than shown to the user.
                val ex = if (!data!!.hasExtra("net.openid.appauth.AuthorizationResponse")) {
                    null
                } else {
                    try {
                        bc.e_2.q(data.getStringExtra("net.openid.appauth.AuthorizationResponse"))
                    } catch (e: JSONException) {
                        throw IllegalArgumentException("Intent contains malformed auth response", e)
                    }
                }
                val autEx = if (!data.hasExtra("net.openid.appauth.AuthorizationException")) {
                    null
                } else {
                    try {
                        b_2.e(data.getStringExtra("net.openid.appauth.AuthorizationException"))
                    } catch (e: JSONException) {
                        throw IllegalArgumentException("Intent contains malformed exception data", e)
                    }
                }

                if (authState != null) {
                    x_2.v(
                        (ex != null) xor (autEx != null),
                        "exactly one of authResponse or authException should be non-null"
                    )
                    if (autEx == null && ex!!.i == null) {
                        val authResponse = ex.b.i
                    }
                }

                // With a non-empty client secret, the code exchange sends client authentication,
                // chosen by clientSecretPost. A null or empty secret takes the next branch, which
                // passes d_2.a instead.
                val secret = loginInfoDto.clientSecret?.let { e_2.n(it) }

                when {
                    ex != null && !secret.isNullOrEmpty() -> {
                        val clientAuthentication: h_2 =
                            if (clientSecretPost) q2.d_2(secret) else s.d_2(secret, 1)
                        authService?.d(
                            ex.p(),
                            clientAuthentication
                        ) { response, exception ->
                            handleAuthResult(this, response, exception)
                        }
                    }
                    // If neither a response nor an error was parsed, showError(null) shows the
                    // unknown-error message.
                    ex != null -> authService?.d(
                        ex.p(),
                        d_2.a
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
     * An empty access token is never sent back, and the user sees the unknown-error message.
     * Either way the activity finishes.
     */
    private fun finishWithAuthentication(authenticationInfo: AuthenticationInformation) {
        when {
            authenticationInfo.accessToken.isEmpty() -> {
                Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_LONG).show()
            }
            else -> LoginResultContract.sender.send(this, authenticationInfo)
        }
        finish()
    }

    /**
     * Every path ends in finish(). An exception equal to b_2.b_3.a closes the screen without a
     * toast.
     */
    private fun showError(ex: Exception?) {

        if (ex != null && ex == b_2.b_3.a) {
            finish()
            return
        }

        // The exception's own message is used when present, otherwise the generic unknown-error
        // string.
        val message = when (ex) {
            is ActivityNotFoundException -> getString(R.string.browser_not_available_message)
            else -> ex?.message ?: getString(R.string.unknown_error)
        }

        when {
            ex != null && ex == b_2.b_3.a -> Unit
            else -> Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }

        finish()
    }

}
