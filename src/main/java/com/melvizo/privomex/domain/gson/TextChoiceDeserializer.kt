/*
 * Binds a Choice to TextChoice or TextChoiceOther according to the object's "_class" field,
 * delegating the field mapping to Gson.
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.model.answer.choice.Choice
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class TextChoiceDeserializer : JsonDeserializer<Choice> {

    override fun deserialize(json: JsonElement,
                             type: Type,
                             context: JsonDeserializationContext): Choice {

        val obj = json.asJsonObject
        // "_class" is required: a missing field fails here on asString, and any value other than
        // the two listed throws IllegalArgumentException naming that value.
        val className = obj.get("_class").asString

        val clazz: Class<out Choice> = when (className) {
            "ORKTextChoice" -> {
                Choice.TextChoice::class.java
            }
            "ORKTextChoiceOther" -> {
                Choice.TextChoiceOther::class.java
            }
            else -> throw IllegalArgumentException("Invalid text choice class: $className")
        }

        // The whole object, "_class" included, is handed on to Gson for the concrete class.
        return context.deserialize<Choice>(json, clazz)
    }
}
