/*
 * Maps the JSON string naming an answer style onto AnswerStyle. Only "singleChoice",
 * "multipleChoice" and "date" are recognised, compared case-sensitively; any other string falls
 * back to SINGLE_CHOICE instead of failing.
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.model.answer.AnswerStyle
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AnswerStyleDeserializer: JsonDeserializer<AnswerStyle> {
    override fun deserialize(json: JsonElement, t: Type?, context: JsonDeserializationContext): AnswerStyle {
        return when (json.asJsonPrimitive.asString) {
            "singleChoice" -> AnswerStyle.SINGLE_CHOICE
            "multipleChoice" -> AnswerStyle.MULTIPLE_CHOICE
            "date" -> AnswerStyle.DATE
            else -> AnswerStyle.SINGLE_CHOICE
        }
    }
}
