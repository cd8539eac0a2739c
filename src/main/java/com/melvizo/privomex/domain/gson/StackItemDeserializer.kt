/*
 * Builds the StackItem subclass named by an object's "type" or "displayItemType" field. The type
 * value is first decoded as StackItem.Type through the caller's context and mapped to a concrete
 * class. Image and button objects then get missing fields filled in before the whole object is
 * deserialized as that class. Every failure surfaces as IllegalArgumentException naming the type,
 * or "UNKNOWN" when no type field exists.
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.model.step.StackItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class StackItemDeserializer : JsonDeserializer<StackItem> {

    /**
     * Shared by all failure paths, so callers always see one exception type and one message shape.
     */
    fun createInvalidTypeException(type : String): Exception =
        IllegalArgumentException("Invalid Stack Item type: $type")

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): StackItem {

        val jsonObject = json.asJsonObject

        val displayItemTypeObject = try {
            // When both keys are present, "type" wins and "displayItemType" is ignored.
            jsonObject["type"] ?: jsonObject["displayItemType"]
        } catch (e: Exception) {
            null
        }

        if (displayItemTypeObject == null) {
            throw createInvalidTypeException("UNKNOWN")
        }

        val displayItemType = try {
            // Decoding through context applies whatever adapter the caller's Gson has for
            // StackItem.Type. On failure the raw value goes into the message, e.g. "Invalid Stack
            // Item type: gallery".
            context.deserialize<StackItem.Type>(displayItemTypeObject, StackItem.Type::class.java)
        } catch (e: Exception) {
            throw createInvalidTypeException(displayItemTypeObject.asString)
        }

        // Because this when is an expression over an enum, it must be exhaustive, so a new
        // StackItem.Type constant will not compile until it is given a class here.
        val clazz = when(displayItemType) {
            StackItem.Type.TEXT -> StackItem.Text::class.java
            StackItem.Type.BUTTON -> StackItem.Button::class.java
            StackItem.Type.IMAGE -> StackItem.Media.Image::class.java
            StackItem.Type.VIDEO -> StackItem.Media.Video::class.java
            StackItem.Type.AUDIO -> StackItem.Media.Audio::class.java
        }

        // Default fullScreenImageOnTap to false when an image item lacks it
        if(displayItemType == StackItem.Type.IMAGE && !jsonObject.has("fullScreenImageOnTap")) {
            jsonObject.addProperty("fullScreenImageOnTap", false)
        }

        if(displayItemType == StackItem.Type.BUTTON)  {
            if(jsonObject.has("displayItemButtonText") && !jsonObject.has("label")) {
                // Copies the JSON value under the alias key, so {"displayItemButtonText":"Send"}
                // reaches StackItem.Button with label "Send"; an explicit "label" is left
                // untouched.
                jsonObject.add("label", jsonObject["displayItemButtonText"])
            }

            if(!jsonObject.has("style")) {
                // Ensures style is never absent when the Button is built.
                jsonObject.addProperty("style", "primary")
            }
        }

        try {
            return context.deserialize(jsonObject, clazz)
        } catch (e: Exception) {
            // Failures in any field, not just in the type, are reported here as an invalid type.
            throw createInvalidTypeException(displayItemTypeObject.asString)
        }
    }
}
