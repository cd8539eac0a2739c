/*
 * Picks the SystemCallRequest subclass from the object's "type" field and lets Gson bind the whole
 * object to it. The supported values are "deeplink", "email", "call" and "sms".
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.model.SystemCallRequest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class SystemCallRequestDeserializer : JsonDeserializer<SystemCallRequest> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): SystemCallRequest {
        // A missing "type" fails on reading asString before the when runs. An unlisted value such
        // as "fax" throws IllegalArgumentException.
        val clazz = when(json.asJsonObject["type"].asString) {
            "deeplink" -> SystemCallRequest.Deeplink::class.java
            "email" -> SystemCallRequest.Email::class.java
            "call" -> SystemCallRequest.PhoneCall::class.java
            "sms" -> SystemCallRequest.Sms::class.java
            else -> throw IllegalArgumentException("Invalid answer class")
        }
        return context.deserialize<SystemCallRequest>(json, clazz)
    }
}
