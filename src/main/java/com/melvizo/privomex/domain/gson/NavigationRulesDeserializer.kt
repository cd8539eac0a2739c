/*
 * Chooses between the two NavigationRule kinds by the shape of the object. An object with a
 * "propertyKeyPath" key becomes a ConditionalNavigationRule, and any other object becomes a
 * SimpleNavigationRule. Both are parsed by a separate Gson that knows only the ComparisonOperator
 * adapter passed in.
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.model.navigation.ConditionalNavigationRule
import com.melvizo.privomex.model.navigation.NavigationRule
import com.melvizo.privomex.model.navigation.SimpleNavigationRule
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import rule.ComparisonOperator
import java.lang.reflect.Type

class NavigationRulesDeserializer(private val operandDeserializer: OperandDeserializer) : JsonDeserializer<NavigationRule> {
    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext
    ): NavigationRule {
        // A new Gson is built for each rule. Because it is not the caller's context, adapters
        // registered elsewhere do not apply to the rule's fields.
        val gson = GsonBuilder().registerTypeAdapter(ComparisonOperator::class.java, operandDeserializer).create()
        // Only the presence of the key counts, so "propertyKeyPath": null still selects the
        // conditional form.
        return if (!json.asJsonObject.has("propertyKeyPath")) {
            gson.fromJson(json, SimpleNavigationRule::class.java)
        } else {
            gson.fromJson(json, ConditionalNavigationRule::class.java)
        }
    }
}
