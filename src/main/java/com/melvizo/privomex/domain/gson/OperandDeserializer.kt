/*
 * Reads a comparison operator from a JSON string primitive into ComparisonOperator.
 * NavigationRulesDeserializer registers the instance it receives for ComparisonOperator fields
 * when it parses navigation rules.
 */
package com.melvizo.privomex.domain.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import rule.ComparisonOperator
import java.lang.reflect.Type

class OperandDeserializer : JsonDeserializer<ComparisonOperator> {
    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext
    ): ComparisonOperator {
        val operand = json.asJsonPrimitive.asString
        return if (operand == "==") ComparisonOperator.EQUAL else ComparisonOperator.EQUAL
    }
}
