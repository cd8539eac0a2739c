/*
 * Chooses the navigation configuration class from the "style" field: "primary" gives
 * MainNavigation, "list" gives ListNavigation and "tabBar" gives TabNavigation. A missing or
 * unknown style yields null. The tabBar case first drops tabs that have neither a step nor an
 * icon, then binds and returns directly, bypassing the shared call at the end.
 */
package com.melvizo.privomex.domain.gson.deserializer.configuration

import com.melvizo.privomex.model.configuration.AppNavigationConfiguration
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

internal class AppNavigationConfigurationDeserializer : JsonDeserializer<AppNavigationConfiguration?> {

    override fun deserialize(json: JsonElement,
                             type: Type,
                             context: JsonDeserializationContext): AppNavigationConfiguration? {
        val style = json.asJsonObject.get("style")?.asString

        val clazz: Class<out AppNavigationConfiguration>? = when (style) {
            "primary" -> {
                AppNavigationConfiguration.MainNavigation::class.java
            }
            "tabBar" -> {

                val jsonObj = json.asJsonObject
                // For tabBar, "tabs" is required and must be an array, otherwise this line throws.
                val tabs = jsonObj.get("tabs").asJsonArray
                jsonObj.remove("tabs")

                val invalidObjs = mutableListOf<JsonObject>()
                for (i in tabs) {
                    val obj = i.asJsonObject
                    val step = obj.get("step")?.asString
                    val icon = obj.get("materialIconName")?.asString

                    // A tab is kept if either field has non-blank text. In
                    // [{"step":"a"},{"materialIconName":" "}], the second tab is dropped.
                    if (step.isNullOrBlank() && icon.isNullOrBlank()) {
                        invalidObjs.add(obj)
                    }
                }

                // Removal happens in a second loop so the array is not changed while it is being
                // iterated.
                for (i in invalidObjs) {
                    // Filter out tabs with neither a step nor an icon
                    tabs.remove(i)
                }

                // The filtered array is the same instance; it is set back on the object that is
                // then bound.
                jsonObj.add("tabs", tabs)
                return context.deserialize<AppNavigationConfiguration?>(jsonObj, AppNavigationConfiguration.TabNavigation::class.java)
            }
            "list" -> {
                AppNavigationConfiguration.ListNavigation::class.java
            }
            else -> null
        }

        return clazz?.let { context.deserialize<AppNavigationConfiguration?>(json, it) }
    }
}
