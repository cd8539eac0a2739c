/*
 * Turns the JSON string describing what happens after an action succeeds into an
 * ActionButtonItem.OnSuccessClass. Note that "backward" maps to Back. Reload, Forward and Back are
 * referenced without construction. None is built with a call both for "none" and for every
 * unrecognised string, so a new None instance comes back each time.
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.model.step.ActionButtonItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class DisplayOnSuccessDeserializer: JsonDeserializer<ActionButtonItem.OnSuccessClass> {
    override fun deserialize(json: JsonElement, t: Type?, context: JsonDeserializationContext): ActionButtonItem.OnSuccessClass {
        return when (json.asJsonPrimitive.asString) {
            "reload" -> ActionButtonItem.OnSuccessClass.Reload
            "forward" -> ActionButtonItem.OnSuccessClass.Forward
            "backward" -> ActionButtonItem.OnSuccessClass.Back
            "none" -> ActionButtonItem.OnSuccessClass.None()
            else -> ActionButtonItem.OnSuccessClass.None()
        }
    }
}
