/*
 * Builds a NavigationItem by hand from "id", "linkId", "label" and "materialIconName". The modal
 * type is always NAVIGATION_MODAL, whatever the JSON says.
 */
package com.melvizo.privomex.domain.gson.deserializer.configuration

import com.melvizo.privomex.model.configuration.NavigationItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class NavigationItemDeserializer : JsonDeserializer<NavigationItem?> {

    override fun deserialize(json: JsonElement, type: Type,
                             context: JsonDeserializationContext): NavigationItem? {
        val jsonObject = json.asJsonObject

        // Items without an id or a linkId are returned as null.
        val id = jsonObject.get("id")?.asString

        // The nested lets require both strings: {"id":"x"} alone gives null, while
        // {"id":"x","linkId":"y"} gives an item with null label and icon.
        val item = id?.let { identifier ->
            val linkId = jsonObject.get("linkId")?.asString
            linkId?.let { linkStep ->
                val label = jsonObject.get("label")?.asString
                val icon = jsonObject.get("materialIconName")?.asString
                // label can be null
                // icon can be null
                NavigationItem(
                    identifier,
                    NavigationItem.ModalType.NAVIGATION_MODAL,
                    linkStep,
                    label,
                    icon)
            }
        }

        return item
    }
}
