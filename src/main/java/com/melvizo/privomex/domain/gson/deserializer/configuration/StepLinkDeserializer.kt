/*
 * Chooses a StepLink subclass from the link's type and conditional flag, defaults "animated" to
 * true on the JSON object itself, and lets Gson bind the rest. Links with a missing or
 * unrecognised type become null rather than throwing.
 */
package com.melvizo.privomex.domain.gson.deserializer.configuration

import com.melvizo.privomex.model.configuration.StepLink
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

internal class StepLinkDeserializer : JsonDeserializer<StepLink?> {

    override fun deserialize(json: JsonElement,
                             type: Type,
                             context: JsonDeserializationContext): StepLink? {

        val obj: JsonObject = json.asJsonObject
        // "type" takes precedence; "modalType" is read only when "type" is absent.
        val typeModel = obj.get("type") ?: obj.get("modalType")
        val typeModelString = typeModel?.asString ?: return null
        val conditional = obj.get("conditional")
        // A missing "conditional" counts as false.
        val isConditional = conditional?.asBoolean ?: false

        // Links are animated unless stated otherwise
        if (!obj.has("animated")) {
            // This runs before binding, so the bound link sees true unless the JSON gave a value.
            obj.addProperty("animated", true)
        }

        // The conditional flag only matters for "push": {"type":"modal","conditional":true} still
        // gives ModalLink, and "push" with conditional true gives ConditionalLink.
        val clazz: Class<out StepLink>? = when {
            typeModelString == "push" -> when {
                isConditional -> StepLink.ConditionalLink::class.java
                else -> StepLink.PushLink::class.java
            }
            typeModelString == "modal" -> StepLink.ModalLink::class.java
            else -> null
        }

        return clazz?.let { context.deserialize<StepLink>(obj, it) }
    }
}
