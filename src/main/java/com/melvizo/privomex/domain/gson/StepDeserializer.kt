/*
 * Normalises one raw step object from the app configuration, checks that it has a type, a title
 * and an identifier, and binds it to a concrete Step class chosen from its "type". Built-in type
 * names are resolved first, then the plugin descriptors given to the constructor, and anything
 * else becomes NotSupportedStep. The JSON object is changed in place before it is bound. Failures
 * before class selection surface as their own exceptions, while anything thrown during binding or
 * validation is wrapped in StepLoadException.
 */
package com.melvizo.privomex.domain.gson

import com.melvizo.privomex.model.exception.MessageException
import com.melvizo.privomex.model.step.CompleteStep
import com.melvizo.privomex.model.step.EmailStep
import com.melvizo.privomex.model.step.InstructionStep
import com.melvizo.privomex.model.step.ListStep
import com.melvizo.privomex.model.step.NetworkListStep
import com.melvizo.privomex.model.step.NetworkStackStep
import com.melvizo.privomex.model.step.NotSupportedStep
import com.melvizo.privomex.model.step.PdfOverlayStep
import com.melvizo.privomex.model.step.PluginStep
import com.melvizo.privomex.model.step.SignatureStep
import com.melvizo.privomex.model.step.SimulateUploadStep
import com.melvizo.privomex.model.step.StackStep
import com.melvizo.privomex.model.step.Step
import com.melvizo.privomex.model.step.UploadStep
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import plugin.PluginDescriptor
import app.util.DateTimeUtils
import java.lang.reflect.Type

internal class StepDeserializer(private val plugins: List<PluginDescriptor<out PluginStep>>) : JsonDeserializer<Step> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Step? {
        // The fixes below write into this same JsonObject, so the caller's tree is changed too.
        val obj: JsonObject = json.asJsonObject

        // Map id<->identifier
        if (obj.has("id") && !obj.has("identifier"))
            // The id and identifier fields are kept in step so either spelling works:
            // {"identifier":"a"} gains "id":"a", which is why the identifier check further down
            // passes for it. If neither field is present, nothing is added and that check throws.
            obj.get("id")?.asString?.let { obj.addProperty("identifier", it) }
        if (obj.has("identifier") && !obj.has("id"))
            obj.get("identifier")?.asString?.let { obj.addProperty("id", it) }

        // Missing lists default to empty arrays, so the bound step never sees an absent links or
        // navigationItems field.
        if (!obj.has("links"))
            obj.add("links", JsonArray())

        if (obj.has("_navigationItems"))
            // JsonObject.add replaces an existing member, so "_navigationItems" wins over any
            // "navigationItems" already present.
            obj.get("_navigationItems")?.let { obj.add("navigationItems", it) }
        if (! obj.has("navigationItems"))
            obj.add("navigationItems", JsonArray())

        // Get the type of step
        val stepType = (if (obj.has("type"))
            obj.get("type")?.asString
        else
            null) ?: throw MissingStepTypeException()

        // Without a title the app config is wrong
        if (DateTimeUtils.title(obj).isNullOrEmpty())
            // The title is read through DateTimeUtils.title; a null or empty result rejects the
            // step. This check and the type check run outside the try block, so their exceptions
            // are not wrapped.
            throw MissingStepTitleException(stepType)

        // Without an identifier the app config is wrong
        if ((if (obj.has("id")) obj.get("id")?.asString else null).isNullOrEmpty())
            throw MissingStepIdentifierException(stepType)

        // Plugins are searched only when the type matches none of the built-in names, so a plugin
        // declaring "list" is never chosen. The first plugin with a matching type wins.
        val clazz: Class<out Step> = when (stepType) {
            "list" -> ListStep::class.java
            "instructions" -> InstructionStep::class.java
            "signature" -> SignatureStep::class.java
            "email" -> EmailStep::class.java
            "pdfOverlay" -> PdfOverlayStep::class.java
            "display" -> StackStep::class.java
            "simulateNetwork" -> SimulateUploadStep::class.java
            "network" -> UploadStep::class.java
            "completion" -> CompleteStep::class.java
            "networkList" -> NetworkListStep::class.java
            "networkDisplay" -> NetworkStackStep::class.java
            else -> plugins.find { it.type == stepType }?.classT ?: NotSupportedStep::class.java
        }

        try {
            // Binding uses the concrete class rather than Step, so Gson does not route back into
            // this deserializer for it.
            val step = context.deserialize<Step>(obj, clazz)
            if (! step.isValid) throw InvalidStepException()
            return step
        }
        catch (any: Throwable) {
            // Every failure here, including InvalidStepException from isValid, is rethrown as
            // StepLoadException. The original throwable appears only as text after the step title
            // in the message.
            throw StepLoadException(any, obj)
        }
    }


    class MissingStepTypeException : MessageException("Unable to get the type of one of the steps in the app")

    class InvalidStepException : MessageException("Unable to read app content")

    class MissingStepTitleException(stepType: String?) : MessageException("Step of type $stepType is missing a title")

    class MissingStepIdentifierException(stepType: String?) : MessageException("Step of type $stepType is missing an identifier")

    class StepLoadException(any: Throwable, obj: JsonObject) : Exception("UnableToLoadStep ${DateTimeUtils.title(obj)}\n$any")
}
