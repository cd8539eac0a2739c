package interceptor

import app.auth.AuthPreferences
import com.google.gson.Gson
import com.melvizo.privomex.model.authentication.AuthenticationInformation
import com.melvizo.privomex.model.session.OauthSession
import java.util.Date

/**
 * Keeps the OAuth session that a response may carry: a JSON object with "access_token" (read as
 * OauthSession by the app_auth plug-in's deserializer) replaces the stored tokens. Any other body
 * (no access_token, not a JSON object, not JSON) leaves them as they are.
 */
class DefaultSessionResponseInterceptor(private val privoMexPreferences: AuthPreferences) :
    SessionResponseInterceptor {

    override fun intercept(body: String, gson: Gson) {
        val session = runCatching { gson.fromJson(body, OauthSession::class.java) }.getOrNull() ?: return
        // created_at and expires_in are in seconds; without created_at the expiry counts from now.
        val createdAt = session.createdAt?.let { Date(it * 1000L) } ?: Date()
        val expiry = session.expiresIn?.let { Date(createdAt.time + it * 1000L) }
        privoMexPreferences.saveAuthInformation(AuthenticationInformation(session.accessToken, null, expiry))
    }
}
