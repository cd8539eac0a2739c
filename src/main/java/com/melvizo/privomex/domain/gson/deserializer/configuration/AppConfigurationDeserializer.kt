/*
 * Reshapes the raw configuration object, binds it as AppConfiguration.CleanAppConfiguration, and
 * rejects results with no steps or with steps whose links are not valid. The JSON is changed in
 * place, dropping "workflows" and "navigationStyle" before binding. Every failure from binding
 * onward leaves as ConfigurationLoadException.
 */
package com.melvizo.privomex.domain.gson.deserializer.configuration

import com.melvizo.privomex.model.configuration.AppConfiguration
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class AppConfigurationDeserializer : JsonDeserializer<AppConfiguration?> {
    override fun deserialize(json: JsonElement, type: Type,
                             context: JsonDeserializationContext): AppConfiguration? {
        val jsonObj = json.asJsonObject
        jsonObj.remove("workflows")
        jsonObj.remove("navigationStyle")

        val steps = jsonObj.get("steps")
        // An array means the steps are already inline and the object is used as is.
        if (steps is JsonArray) {
            // STEPS are in the configuration
        }
        else if (steps != null) {
            // An object-valued "steps" is flattened: {"steps":{"a":1}} becomes {"a":1}, and lifted
            // keys overwrite top-level keys with the same name. A primitive "steps" fails on
            // asJsonObject here, outside the try block.
            jsonObj.remove("steps")
            for ((key, value) in steps.asJsonObject.entrySet()) {
                jsonObj.add(key, value)
            }
        }

        try {
            val configuration = context.deserialize<AppConfiguration?>(jsonObj, AppConfiguration.CleanAppConfiguration::class.java)
                ?: throw NullConfigurationException()

            if (configuration.steps.isEmpty())
                throw NoStepsException()

            // Collect the ids of the steps whose links are not valid
            val linksNotInArray = configuration.steps.filterNot { it.validLinks }
            if (linksNotInArray.isNotEmpty())
                throw InvalidStepLinksException(linksNotInArray.map { it.id })
            return configuration
        }
        catch (any: Throwable) {
            // The no-steps, null and invalid-links exceptions are thrown inside this try, so
            // callers see them only as the cause of ConfigurationLoadException.
            throw ConfigurationLoadException(any)
        }
    }

    class NoStepsException : Exception("App has not steps")
    class NullConfigurationException : Exception()
    class InvalidStepLinksException(linksNotInArray: List<String>) : Exception("Invalid links map on steps: $linksNotInArray")
    class ConfigurationLoadException(any: Throwable) : Exception(any)
}
