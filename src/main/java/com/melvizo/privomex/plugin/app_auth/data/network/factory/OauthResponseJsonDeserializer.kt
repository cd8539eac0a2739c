/*
 * Builds an OauthSession from a JSON token response for Gson. It returns null instead of a session
 * when access_token is missing or JSON null. The JSON must be an object, because asJsonObject
 * throws otherwise. A present field of the wrong shape, such as a number field holding an object,
 * throws when it is read.
 */
package com.melvizo.privomex.plugin.app_auth.data.network.factory

import com.melvizo.privomex.model.session.OauthSession
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OauthResponseJsonDeserializer : JsonDeserializer<OauthSession?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OauthSession? {
        return json.asJsonObject.run {
            when {
                // This return and the one on the next line leave deserialize itself, not only the
                // run block, so Gson gets null and never a partial session.
                !has("access_token") -> return null
                else -> {
                    val accessToken = get("access_token")?.takeUnless { it.isJsonNull }?.asString ?: return null
                    // A missing or null token_type or oauth_session becomes an empty string. A
                    // missing or null created_at or expires_in stays null.
                    val tokenType = get("token_type")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
                    val createdAt = get("created_at")?.takeUnless { it.isJsonNull }?.asLong
                    val oauthSession = get("oauth_session")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
                    val expiresIn = get("expires_in")?.takeUnless { it.isJsonNull }?.asLong
                    // For example, {"access_token":"abc","expires_in":3600} gives accessToken
                    // "abc", expiresIn 3600, empty tokenType and oauthSession, and a null
                    // createdAt.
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
