package com.melvizo.privomex.plugin.app_auth.ropc.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.task.CompositeTaskExecutor
import app.workflow.ClickDispatcher2
import app.util.AppHelpers
import com.google.android.material.button.MaterialButton
import com.melvizo.privomex.model.authentication.AuthenticationInformation
import com.melvizo.privomex.plugin.app_auth.AuthenticationCallback
import com.melvizo.privomex.plugin.app_auth.HttpLoginApi
import com.melvizo.privomex.plugin.app_auth.LoginApiHolder
import com.melvizo.privomex.plugin.app_auth.LoginApiService
import com.melvizo.privomex.plugin.app_auth.LoginResultContract
import com.melvizo.privomex.plugin.app_auth.LoginResultHandler
import com.melvizo.privomex.plugin.app_auth.R
import com.melvizo.privomex.plugin.app_auth.ROPCLoginDto
import com.melvizo.privomex.plugin.app_auth.ROPCLoginRequest
import com.melvizo.privomex.plugin.app_auth.hideKeyboard
import com.melvizo.privomex.plugin.app_auth.setButtonLoading
import image.ImageLoaderService

/**
 * Resource-owner password sign-in: the user types a username and password, which are posted
 * with grant_type=password to the configured token URL. The tokens go back to LoginStep through
 * LoginResultContract; an error is shown and the screen stays open for another try.
 */
class RopcLoginActivity : Activity(), AuthenticationCallback {

    companion object {
        private const val EXTRA_LOGIN_INFO = "ROTP_LOGIN_INFO_DTO"

        /**
         * Set by LoginStep right before it starts this screen; they are not put in the Intent.
         */
        @JvmField
        var serviceContainer: CompositeTaskExecutor? = null

        @JvmField
        var imageLoaderService: ImageLoaderService? = null

        /**
         * The login button's click, dispatched by ClickDispatcher2 (kind 2).
         */
        @JvmStatic
        fun onViewClicked(activity: RopcLoginActivity, view: View) = activity.login(view)
    }

    private lateinit var loginInfo: ROPCLoginDto
    private lateinit var loginApi: LoginApiHolder
    private lateinit var usernameField: EditText
    private lateinit var passwordField: EditText
    private lateinit var loginButton: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the services (the process was restarted) nothing can be sent: back to the step.
        val services = serviceContainer ?: return finish()
        setContentView(R.layout.activity_ropc_login)
        loginInfo = intent.getParcelableExtra(EXTRA_LOGIN_INFO)!!
        loginApi = LoginApiHolder(LoginApiService(services, HttpLoginApi(services)))

        val logo = findViewById<ImageView>(R.id.ropcLoginLogo)
        val imageUrl = loginInfo.imageUrl
        if (imageUrl == null) {
            logo.visibility = View.GONE
        } else {
            imageLoaderService?.loadImage(imageUrl, logo)
        }
        val text = findViewById<TextView>(R.id.ropcLoginText)
        text.text = loginInfo.text
        text.visibility = if (loginInfo.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        usernameField = findViewById(R.id.ropcLoginUsername)
        passwordField = findViewById(R.id.ropcLoginPassword)
        loginButton = findViewById(R.id.ropcLoginButton)
        loginButton.setOnClickListener(ClickDispatcher2(this, 2))
    }

    private fun login(view: View) {
        hideKeyboard(view)
        loginButton.setButtonLoading(true)
        // The client id and secret were encoded by LoginStep for the Intent.
        val request = ROPCLoginRequest(
            "password",
            AppHelpers.decodeBase64(loginInfo.clientId),
            loginInfo.clientSecret?.let { AppHelpers.decodeBase64(it) },
            usernameField.text.toString(),
            passwordField.text.toString(),
            loginInfo.scope
        )
        // LoginResultHandler is a raw Function1 (a Java Lambda), the form login's completion takes.
        @Suppress("UNCHECKED_CAST")
        val completion = LoginResultHandler(this) as (Any) -> Unit
        loginApi.loginApiService.login(loginInfo.tokenUrl, request, completion)
    }

    /**
     * A response without an access token gives null here: the unknown-error message is shown.
     */
    override fun onSuccess(authenticationInformation: AuthenticationInformation?) {
        loginButton.setButtonLoading(false, getString(R.string.ropc_login_button))
        if (authenticationInformation == null) {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_LONG).show()
            return
        }
        LoginResultContract.sender.returnAuthentication(this, authenticationInformation)
        finish()
    }

    override fun onError(th: Throwable) {
        loginButton.setButtonLoading(false, getString(R.string.ropc_login_button))
        Toast.makeText(this, th.message ?: getString(R.string.unknown_error), Toast.LENGTH_LONG).show()
    }
}
