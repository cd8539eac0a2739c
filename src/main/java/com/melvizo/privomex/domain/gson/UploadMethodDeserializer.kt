/*
 * Converts a JSON string into an UploadResponse.BinaryUrl.Method by exact, case-sensitive match.
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.model.UploadResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class UploadMethodDeserializer : JsonDeserializer<UploadResponse.BinaryUrl.Method> {

    override fun deserialize(json: JsonElement,
                             type: Type,
                             context: JsonDeserializationContext): UploadResponse.BinaryUrl.Method? {

        // The value must be a JSON primitive. "put" or any other spelling throws
        // IllegalStateException, so despite the nullable return type this never returns null.
        return when(json.asJsonPrimitive.asString) {
            "PUT" -> UploadResponse.BinaryUrl.Method.PUT
            "POST" -> UploadResponse.BinaryUrl.Method.POST
            else -> throw IllegalStateException("Invalid UploadResponse.BinaryUrl.Method")
        }
    }
}
