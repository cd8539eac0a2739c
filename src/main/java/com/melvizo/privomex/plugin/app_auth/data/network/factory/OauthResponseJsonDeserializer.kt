package com.melvizo.privomex.plugin.app_auth.data.network.factory

import com.melvizo.privomex.model.session.OauthSession
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Returns null when "access_token" is absent or null, so callers must handle having no session.
 */
class OauthResponseJsonDeserializer : JsonDeserializer<OauthSession?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OauthSession? {
        return json.asJsonObject.run {
            when {
                !has("access_token") -> return null
                else -> {
                    val accessToken = get("access_token")?.asString ?: return null
                    // A missing token_type or oauth_session becomes an empty string. A missing
                    // created_at or expires_in stays null.
                    val tokenType = get("token_type")?.asString.orEmpty()
                    val createdAt = get("created_at")?.asLong
                    val oauthSession = get("oauth_session")?.asString.orEmpty()
                    val expiresIn = get("expires_in")?.asLong
                    OauthSession(
                        oauthSession = oauthSession,
                        accessToken = accessToken,
                        tokenType = tokenType,
                        expiresIn = expiresIn,
                        createdAt = createdAt,
                    )
                }
            }
        }
    }
}
