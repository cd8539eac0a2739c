/*
 * Picks the concrete AnswerFormat subclass from the "_class" discriminator string of a JSON
 * object, then hands the same element back to Gson to fill in that subclass. Each recognised name
 * starts with "ORK" and maps to exactly one model class. Any other name raises
 * IllegalArgumentException carrying the unrecognised value.
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.model.answer.AnswerFormat
import com.melvizo.privomex.model.answer.BooleanAnswerFormat
import com.melvizo.privomex.model.answer.CurrencyAnswerFormat
import com.melvizo.privomex.model.answer.DateAnswerFormat
import com.melvizo.privomex.model.answer.EmailAnswerFormat
import com.melvizo.privomex.model.answer.LocationAnswerFormat
import com.melvizo.privomex.model.answer.NumericAnswerFormat
import com.melvizo.privomex.model.answer.TextAnswerFormat
import com.melvizo.privomex.model.answer.TextChoiceAnswerFormat
import com.melvizo.privomex.model.answer.TimeOfDayAnswerFormat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AnswerFormatDeserializer: JsonDeserializer<AnswerFormat> {
    override fun deserialize(json: JsonElement, t: Type?, context: JsonDeserializationContext): AnswerFormat {
        // The element must be an object: asJsonObject throws for arrays and primitives. A missing
        // "_class" key leaves null here, so the asString call fails before the when is reached.
        val answerFormatClass = json.asJsonObject.get("_class").asString
        // Passing the concrete class rather than AnswerFormat lets Gson build the subclass from
        // its own fields. Going through context keeps the caller's other registered adapters in
        // force for those fields.
        return when (answerFormatClass) {
            "ORKNumericAnswerFormat" -> context.deserialize(json, NumericAnswerFormat::class.java)
            "ORKTextChoiceAnswerFormat" -> context.deserialize(json, TextChoiceAnswerFormat::class.java)
            "ORKTextAnswerFormat" -> context.deserialize(json, TextAnswerFormat::class.java)
            "ORKEmailAnswerFormat" -> context.deserialize(json, EmailAnswerFormat::class.java)
            "ORKDateAnswerFormat" -> context.deserialize(json, DateAnswerFormat::class.java)
            "ORKTimeOfDayAnswerFormat" -> context.deserialize(json, TimeOfDayAnswerFormat::class.java)
            "ORKCurrencyAnswerFormat" -> context.deserialize(json, CurrencyAnswerFormat::class.java)
            "ORKLocationAnswerFormat" -> context.deserialize(json, LocationAnswerFormat::class.java)
            "ORKBooleanAnswerFormat" -> context.deserialize(json, BooleanAnswerFormat::class.java)
            else -> throw IllegalArgumentException("Invalid answer class: $answerFormatClass")
        }
    }
}
