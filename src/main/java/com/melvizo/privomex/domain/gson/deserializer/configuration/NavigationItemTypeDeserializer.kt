/*
 * Maps a modal-type string to NavigationItem.ModalType by exact, case-sensitive match, so
 * "NAVIGATION_MODAL" maps to null.
 */
package com.melvizo.privomex.domain.gson.deserializer.configuration

import com.melvizo.privomex.model.configuration.NavigationItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class NavigationItemTypeDeserializer : JsonDeserializer<NavigationItem.ModalType?> {

    override fun deserialize(json: JsonElement, type: Type,
                             context: JsonDeserializationContext): NavigationItem.ModalType? {
        val jsonString = json.asString

        // The only supported value is 'navigation_modal'
        return if (jsonString == "navigation_modal")
            NavigationItem.ModalType.NAVIGATION_MODAL
        else {
            // Unsupported values are mapped to null
            null
        }
    }
}
