package com.melvizo.privomex.domain.gson

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import upload.UploadableResult
import java.lang.reflect.Type

/**
 * Gson serializer for [UploadableResult] implementations. Uses the implementation's
 * [UploadableResult.uploadRepresentation] to format the data.
 */
class ResultComponentSerializer: JsonSerializer<UploadableResult> {
    override fun serialize(src: UploadableResult?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        // A null source, or a null upload representation, serializes to JSON null instead of
        // throwing.
        return context.serialize(src?.uploadRepresentation)
    }
}
