/*
 * Wraps a JSON number in FileCompressionSize as its maximum size.
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.model.email.FileCompressionSize
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FileCompressionSizeDeserializer: JsonDeserializer<FileCompressionSize> {
    override fun deserialize(json: JsonElement, t: Type?, context: JsonDeserializationContext): FileCompressionSize {
        // A fractional 2.5 is truncated to 2, and a numeric string such as "2048" is parsed to
        // 2048; non-numeric text throws NumberFormatException.
        val maxSize = json.asLong
        return FileCompressionSize(maxSize)
    }
}
