/*
 * Builds BackgroundServiceInformation from a "pluginId" string and a "properties" object, keeping
 * the properties as raw JSON text in a byte array. The result is null when either field is absent.
 */
package com.melvizo.privomex.domain.gson.deserializer.configuration

import com.melvizo.privomex.model.configuration.BackgroundServiceInformation
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class BackgroundServiceInformationDeserializer : JsonDeserializer<BackgroundServiceInformation?> {

    override fun deserialize(json: JsonElement, type: Type,
                             context: JsonDeserializationContext): BackgroundServiceInformation? {
        val jsonObject = json.asJsonObject
        val pluginId = jsonObject.get("pluginId")?.asString

        val info = pluginId?.let { pId ->
            // The props are stored as a generic ByteArray
            jsonObject.getAsJsonObject("properties")?.let { element ->
                val propsString = element.toString()
                // The properties object is re-serialised and encoded as UTF-8 bytes, so {"k":1} is
                // stored as the bytes of that text. A "properties" value that is not an object
                // fails in getAsJsonObject.
                val propsByteArray = propsString.toByteArray()
                BackgroundServiceInformation(pId, propsByteArray)
            }
        }

        return info
    }
}
