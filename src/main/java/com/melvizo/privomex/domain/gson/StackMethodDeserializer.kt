/*
 * Maps the lowercase HTTP method string of an action to HttpMethod: "delete", "put" and "patch"
 * select their constants, and "nil" selects NONE. Any other string, including "get", "post" or
 * uppercase forms, throws IllegalStateException through error().
 */
package com.melvizo.privomex.domain.gson

import action.HttpMethod
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class StackMethodDeserializer : JsonDeserializer<HttpMethod> {
    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext
    ): HttpMethod {
        return when (json.asJsonPrimitive.asString) {
            "delete" -> HttpMethod.DELETE
            "put" -> HttpMethod.PUT
            "patch" -> HttpMethod.PATCH
            "nil" -> HttpMethod.NONE
            else -> error("Invalid ActionButtonItem.Method")
        }
    }
}
