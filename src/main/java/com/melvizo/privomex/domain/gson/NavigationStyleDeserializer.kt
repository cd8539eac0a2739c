/*
 * Maps the JSON navigation style string to a LayoutType: "tab_bar" becomes VIEW_PAGER and "list"
 * becomes LIST. Both "primary_workflow" and any unrecognised string become PRIMARY.
 */
package com.melvizo.privomex.domain.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import app.session.LayoutType
import java.lang.reflect.Type

class NavigationStyleDeserializer: JsonDeserializer<LayoutType> {
    override fun deserialize(json: JsonElement, t: Type?, context: JsonDeserializationContext): LayoutType {
        return when (json.asJsonPrimitive.asString) {
            "list" -> LayoutType.LIST
            "tab_bar" -> LayoutType.VIEW_PAGER
            "primary_workflow" -> LayoutType.PRIMARY
            else -> LayoutType.PRIMARY
        }
    }
}
