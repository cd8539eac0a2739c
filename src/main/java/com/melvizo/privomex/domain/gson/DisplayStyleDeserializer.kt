/*
 * Maps a button's JSON style string to ButtonStyle: "danger", "outline" and "primary" select their
 * constants, and anything else becomes PRIMARY. PRIMARY is also the value StackItemDeserializer
 * writes in when a button has no "style".
 */
package com.melvizo.privomex.domain.gson

import action.ButtonStyle
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class DisplayStyleDeserializer: JsonDeserializer<ButtonStyle> {
    override fun deserialize(json: JsonElement, t: Type?, context: JsonDeserializationContext): ButtonStyle {
        return when (json.asJsonPrimitive.asString) {
            "danger" -> ButtonStyle.DANGER
            "outline" -> ButtonStyle.OUTLINE
            "primary" -> ButtonStyle.PRIMARY
            else -> ButtonStyle.PRIMARY
        }
    }
}
