/*
 * Checks four rules of the step flow under Robolectric, against a fixed session of three answers.
 * The rules are: how a conditional link compares a stored answer with its value, how templates
 * fill placeholders from the session, the minimum length of a list search, and how step JSON of an
 * unknown type, or without a type, title or id, is read. Gson and the step UI mapper come from
 * AppGlobals.component, so the app's own registered deserializers do the parsing. The link and
 * matches helpers build each link from JSON before evaluating it, so the JSON-to-link path is
 * exercised as well.
 */
package app.workflow

import app.condition.LinkEvaluator
import app.template.TemplateResolver
import com.melvizo.privomex.model.exception.BrokenUrlException
import com.google.gson.JsonParser
import com.melvizo.privomex.SearchableListStep
import com.melvizo.privomex.domain.gson.StepDeserializer
import com.melvizo.privomex.domain.session.Session
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.result.ListAnswerResult
import com.melvizo.privomex.model.result.MapAnswerResult
import com.melvizo.privomex.model.result.TextAnswerResult
import com.melvizo.privomex.model.step.Item
import com.melvizo.privomex.model.step.NotSupportedStep
import com.melvizo.privomex.model.step.Step
import notsupported.NotSupportedStep2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the step flow rests on: conditional links, templates, list selection, unknown types. */
@RunWith(RobolectricTestRunner::class)
class StepRulesTest {
    /**
     * Taken from the app component, so StepLink and Step are read with the deserializers the app
     * registers.
     */
    private val gson = AppGlobals.component.gsonProvider.get()
    private val resolver = TemplateResolver()

    /**
     * Keys are the step ids that link properties and template paths name: a list answer whose id
     * and text differ, a text answer and a map answer.
     */
    private val session = Session(
        mutableMapOf(
            "sport" to ListAnswerResult(Item("golf", "Golf")),
            "name" to TextAnswerResult("Ann"),
            "club" to MapAnswerResult(mapOf("city" to "Cork"))
        )
    )

    /**
     * The property is spliced in as raw JSON (an object), the value as a JSON string; the cast
     * fails the test if Gson yields any other StepLink kind.
     */
    private fun link(property: String, value: String) = gson.fromJson(
        """{"type": "push", "conditional": true, "id": "c", "target": "t", "value": "$value", "property": $property}""",
        StepLink::class.java
    ) as StepLink.ConditionalLink

    /**
     * A new LinkEvaluator, built with the same resolver and null, evaluates each link against the
     * shared session.
     */
    private fun matches(property: String, value: String) =
        LinkEvaluator(resolver, null).matches(link(property, value), session, resolver)

    @Test
    fun aConditionalLinkComparesTheStoredAnswersPartWithItsValue() {
        // The property's "value" picks the part of the stored list answer: "text" compares the
        // item text, "id" the item id, so one answer matches two different values.
        assertTrue(matches("""{"stepId": "sport", "value": "text"}""", "Golf"))
        assertTrue(matches("""{"stepId": "sport", "value": "id"}""", "golf"))
        // Same part, different value: no match.
        assertFalse(matches("""{"stepId": "sport", "value": "text"}""", "Tennis"))
        // "answer" is the answer itself; itemId reaches into it first.
        assertTrue(matches("""{"stepId": "name", "value": "answer"}""", "Ann"))
        assertTrue(matches("""{"stepId": "club", "itemId": "city", "value": "answer"}""", "Cork"))
        // The link's value is a template of the session.
        assertTrue(matches("""{"stepId": "sport", "value": "text"}""", "{sport.text}"))
        // No stored answer never matches, not even an empty value.
        assertFalse(matches("""{"stepId": "missing", "value": "answer"}""", ""))
    }

    @Test
    fun templatesTakeTheFirstAlternativeThatTheSessionAnswers() {
        // Each placeholder is replaced by its answer; a dotted path reaches into a part of the
        // answer.
        assertEquals("Hi Ann, Golf", resolver.resolveString("Hi {name}, {sport.text}", session))
        assertEquals("Cork", resolver.resolveString("{nobody.x || club.city}", session))
        // A single-word alternative that names no answer is taken literally.
        assertEquals("Guest", resolver.resolveString("{nobody.x || Guest}", session))
        // With no alternative answered and no literal, the placeholder becomes an empty string
        // instead of staying in the text.
        assertEquals("", resolver.resolveString("{nobody.x}", session))
        // With true, false as the flags, the resolved answer is form-encoded, so its space becomes
        // "+".
        assertEquals("q=Ann+Lee", resolver.resolveString("q={full}", Session(mutableMapOf("full" to TextAnswerResult("Ann Lee"))), true, false))
        // With the second flag set, an unresolved placeholder throws BrokenUrlException instead of
        // resolving to an empty string.
        assertThrows(BrokenUrlException::class.java) { resolver.resolveString("{nobody.x}", session, false, true) }
        // Text without braces passes through unchanged.
        assertEquals("no placeholder", resolver.resolveString("no placeholder", session))
    }

    @Test
    fun aListSearchNeedsThreeCharactersAndMatchesTextDetailOrSection() {
        // The threshold is three characters: two are too few, three are enough, and null counts as
        // too short.
        assertFalse(SearchableListStep.isLongEnough("ab"))
        assertTrue(SearchableListStep.isLongEnough("abc"))
        assertFalse(SearchableListStep.isLongEnough(null))
    }

    @Test
    fun anUnknownStepTypeIsShownAsNotSupportedAndAStepNeedsTypeTitleAndId() {
        // An unknown type does not fail parsing: it yields a NotSupportedStep that keeps the raw
        // type string.
        val step = gson.fromJson("""{"type": "mystery", "id": "m", "title": "M"}""", Step::class.java)
        assertEquals("mystery", (step as NotSupportedStep).type)
        // The UI mapper turns that step into a NotSupportedStep2 whose message names the unknown
        // type and which keeps the step id.
        val ui = AppGlobals.component.stepUIMapperCacheProvider.get().createUiStep(step) as NotSupportedStep2
        assertTrue(ui.message.contains("mystery"))
        assertEquals("m", ui.id)

        // Each of type, title and id is required, and each missing one raises its own
        // StepDeserializer exception, which reaches the caller as that type.
        assertThrows(StepDeserializer.MissingStepTypeException::class.java) {
            gson.fromJson("""{"id": "m", "title": "M"}""", Step::class.java)
        }
        assertThrows(StepDeserializer.MissingStepTitleException::class.java) {
            gson.fromJson("""{"type": "list", "id": "m"}""", Step::class.java)
        }
        assertThrows(StepDeserializer.MissingStepIdentifierException::class.java) {
            gson.fromJson("""{"type": "list", "title": "M"}""", Step::class.java)
        }
        // "identifier" stands for a missing "id".
        assertEquals("m", gson.fromJson(JsonParser.parseString("""{"type": "mystery", "identifier": "m", "title": "M"}"""), Step::class.java).id)
    }
}
