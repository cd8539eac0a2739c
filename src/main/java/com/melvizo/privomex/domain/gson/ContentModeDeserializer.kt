/*
 * Converts a JSON string into a ContentMode, recognising "scaleAspectFit" and "scaleAspectFill".
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.backend.domain.ContentMode
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ContentModeDeserializer: JsonDeserializer<ContentMode> {
    override fun deserialize(json: JsonElement, t: Type?, context: JsonDeserializationContext): ContentMode {
        // asJsonPrimitive throws for objects, arrays and JSON null, so only primitives reach the
        // comparison; a number such as 1 is read as the string "1".
        val scaleValue = json.asJsonPrimitive.asString
        // Unrecognised strings resolve to SCALE_ASPECT_FIT, the same result as "scaleAspectFit".
        return when {
            scaleValue == "scaleAspectFit" -> ContentMode.SCALE_ASPECT_FIT
            scaleValue == "scaleAspectFill" -> ContentMode.SCALE_ASPECT_FILL
            else -> ContentMode.SCALE_ASPECT_FIT
        }
    }
}
