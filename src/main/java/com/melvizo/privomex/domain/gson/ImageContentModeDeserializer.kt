/*
 * Decodes an image content mode sent as a digit code: "0" is FILL, "1" ASPECT_FIT and "2"
 * ASPECT_FILL, with any other value falling back to FILL.
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.backend.domain.ImageContentMode
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ImageContentModeDeserializer: JsonDeserializer<ImageContentMode> {
    override fun deserialize(json: JsonElement, t: Type?, context: JsonDeserializationContext): ImageContentMode {
        // Reading the value as a string lets the number 1 and the string "1" match the same
        // branch, while 1.0 reads as "1.0" and so ends up as FILL.
        return when (json.asJsonPrimitive.asString) {
            "0" -> ImageContentMode.FILL
            "1" -> ImageContentMode.ASPECT_FIT
            "2" -> ImageContentMode.ASPECT_FILL
            else -> ImageContentMode.FILL
        }
    }
}
