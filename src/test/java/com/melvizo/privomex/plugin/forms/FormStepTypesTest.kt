package com.melvizo.privomex.plugin.forms

import android.Manifest
import android.location.Address
import android.widget.TextView
import app.workflow.AllowAllActivityFilter
import app.workflow.AppGlobals
import com.google.android.material.R as MaterialR
import com.google.android.material.timepicker.MaterialTimePicker
import com.melvizo.plugin.forms.FormStep
import com.melvizo.plugin.forms.LocationStep
import com.melvizo.privomex.model.result.FormAnswerResult
import com.melvizo.privomex.plugin.forms.FormsApp.all
import com.melvizo.privomex.plugin.forms.FormsApp.buttons
import com.melvizo.privomex.plugin.forms.FormsApp.click
import com.melvizo.privomex.plugin.forms.FormsApp.enter
import com.melvizo.privomex.plugin.forms.FormsApp.error
import com.melvizo.privomex.plugin.forms.FormsApp.field
import com.melvizo.privomex.plugin.forms.FormsApp.idle
import com.melvizo.privomex.plugin.forms.FormsApp.items
import com.melvizo.privomex.plugin.forms.FormsApp.layout
import com.melvizo.privomex.plugin.forms.FormsApp.next
import com.melvizo.privomex.plugin.forms.FormsApp.open
import com.melvizo.privomex.plugin.forms.FormsApp.results
import com.melvizo.privomex.plugin.forms.FormsApp.step
import com.melvizo.privomex.plugin.forms.FormsApp.texts
import com.melvizo.privomex.plugin.forms.FormsApp.type
import com.melvizo.privomex.plugin.forms.FormsApp.waitFor
import com.melvizo.privomex.ui.base.ErrorView
import com.melvizo.privomex.plugin.forms.view.items.location.LocationItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.multiple_selection.MultipleSelectionUploadChoice
import java.util.Locale
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.location.FusedLocationStandIn
import standin.network.StandIn
import ui.workflowstep.BaseStepFragment

/**
 * The plug-in's four step types, each from its JSON through the app to its screen, a refused
 * entry, an accepted one, the stored answer and the next step.
 */
@RunWith(RobolectricTestRunner::class)
class FormStepTypesTest {

    @Before
    fun allowAll() {
        // Sets the provider before each test so that every lookup gives an AllowAllActivityFilter.
        AppGlobals.component.appSettingsProvider = Provider { AllowAllActivityFilter() }
    }

    @Test
    fun aFormShowsEveryItemKindRefusesWrongEntriesAndStoresTheAnswers() {
        // The textHint shows as a text in the window, next to the section's label and the
        // selection's label.
        val app = open("""{"type": "io.privomex.Form", "id": "form", "title": "Join", "textHint": "All about you",
            "items": $EVERY_KIND, "links": [{"type": "push", "id": "next", "target": "done"}]}""")
        assertEquals("Join", step(app).getTitle())
        val items = items(app)
        // Every JSON entry gets its own fragment in order, and that includes the section, which
        // takes no answer.
        assertEquals(
            listOf("FormSectionStep", "TextItemStep", "FormSecureStep", "AlphaNumericIdentifierStep", "NumberStep",
                "FormEmailStep", "FormDateStep", "TimeItemStep", "LocationStep", "MultipleSelectionStep"),
            items.map { it.javaClass.simpleName })
        // Ten names need the component6 to component10 operators defined at the end of the class.
        val (section, name, pin, member, fee, mail, born, tee, club, days) = items
        assertTrue(texts(app.window.decorView).containsAll(listOf("All about you", "About you", "Days")))
        assertEquals("Name", layout(name).hint.toString())
        // An empty field spans its item, so its whole label shows.
        idle()
        // Each field's layout is as wide as its item's root view, for both the name and the PIN.
        assertEquals(name.requireView().width to pin.requireView().width, layout(name).width to layout(pin).width)

        // Wrong entries: the form stays and each field tells what is wrong.
        enter(name, "Bob1")
        // "12" is short of the four digits "\\d{4}" asks for, "ab-1" has a hyphen, "bob@" has no
        // domain, and 01012999 becomes 01/01/2999, which is a future date of birth.
        enter(pin, "12")
        enter(member, "ab-1")
        enter(mail, "bob@")
        type(born, "01012999")
        next(app)
        assertTrue(step(app) is FormStep)
        assertEquals("Please enter a valid value", error(name))
        assertEquals("Please enter a valid value", error(pin))
        assertEquals("Please enter a valid value", error(member))
        // The fields left empty are reported as required, and the others as not valid.
        assertEquals("Fee is required", error(fee))
        assertEquals("Please enter a valid value", error(mail))
        assertEquals("Date of birth is not valid", error(born))
        assertEquals("Tee time is required", error(tee))
        assertEquals("Club is required", error(club))
        // The selection has no text field, so its error is set on the TextView that shows the
        // "Days" label.
        assertEquals("Days is required", all(days.requireView()).filterIsInstance<TextView>().first { it.text.toString() == "Days" }.error)
        // Spaces alone are no member number.
        enter(member, "   ")
        next(app)
        // Text of only spaces is reported as required, not as invalid.
        assertEquals("Member number is required", error(member))

        // Right entries.
        enter(name, "bob smith")
        enter(pin, "1234")
        enter(member, "AB12")
        enter(fee, "12.5")
        enter(mail, "bob@example.org")
        // The date field is cleared first, so the eight typed digits start from empty.
        enter(born, "")
        type(born, "01021990")
        // The eight digits come out as day/month/year with the slashes added.
        assertEquals("01/02/1990", field(born).text.toString())
        pickTime(tee, "07:30")
        locate(club as LocationStep, 53.35, -6.26, "1 Main Street, Dublin")
        // The option button tagged 0 is Saturday, the first option.
        click(buttons(days).first { it.tag == 0 })
        next(app)

        assertEquals("All done", step(app).getTitle())
        val answers = (results(app)["form"] as FormAnswerResult).uploadRepresentation as Map<*, *>
        assertEquals("bob smith", answers["name"])
        assertEquals("1234", answers["pin"])
        assertEquals("AB12", answers["member"])
        // The currency answer is the Double 12.5, while the other answers stay the strings that
        // were typed.
        assertEquals(12.5, answers["fee"])
        assertEquals("bob@example.org", answers["mail"])
        assertEquals("1990-02-01", answers["born"])
        // Only the start of the time is checked, so the stored text can carry more after "07:30".
        assertTrue((answers["tee"] as String).startsWith("07:30"))
        assertEquals(LocationItemAnswerResult("1 Main Street, Dublin", 53.35, -6.26), answers["club"])
        assertEquals(listOf(MultipleSelectionUploadChoice("Saturday", "sat")), answers["days"])
        // The section gives no entry in the answers.
        assertTrue("section" !in answers)
    }

    @Test
    fun aQuestionShowsItsLabelAsTitleAndStoresItsValue() {
        // In the raw Kotlin string "\\d+" reaches the JSON as the escape for "\d+", and the
        // question takes its single item from "properties".
        val app = open("""{"type": "io.privomex.Question", "id": "form", "title": "Handicap",
            "properties": {"item_type": "number", "label": "Your handicap", "regex": "\\d+"},
            "links": [{"type": "push", "id": "next", "target": "done"}]}""")
        val item = items(app).single()
        assertTrue(texts(app.window.decorView).contains("Your handicap"))
        enter(item, "x")
        next(app)
        assertEquals("Please enter a valid value", error(item))
        enter(item, "18")
        next(app)
        assertEquals("All done", step(app).getTitle())
        // A question stores its one answer's value on its own, as the string "18", not inside a
        // map.
        assertEquals("18", results(app)["form"]!!.uploadRepresentation)
    }

    @Test
    fun aNetworkFormFetchesItsItemsFromTheStepsUrl() {
        StandIn { data -> }.use { server ->
            server.file("files/club-form.json", """[
                {"item_type": "text", "id": "club", "label": "Club", "optional": false},
                {"item_type": "email", "id": "mail", "label": "Email", "optional": true}]""")
            val app = open("""{"type": "io.privomex.NetworkForm", "id": "form", "title": "Club",
                "url": "${server.url}/files/club-form.json", "links": [{"type": "push", "id": "next", "target": "done"}]}""")
            val (club, mail) = items(app)
            assertEquals("Email (optional)", layout(mail).hint.toString())
            // Next with the required club empty gives the club its error.
            next(app)
            assertEquals("Club is required", error(club))
            enter(club, "Portmarnock")
            next(app)
            assertEquals("All done", step(app).getTitle())
            // The empty optional e-mail gives no answer, and a form of one answer uploads its value.
            assertEquals("Portmarnock", results(app)["form"]!!.uploadRepresentation)
        }
    }

    @Test
    fun aNetworkQuestionTakesTheSingleItemItsUrlServes() {
        StandIn { data -> }.use { server ->
            server.file("files/days.json", """{"item_type": "multiple_selection", "id": "day", "label": "Day",
                "selection_type": "single", "multiple_selection_options": [{"text": "Saturday"}, {"text": "Sunday"}]}""")
            val app = open("""{"type": "io.privomex.NetworkQuestion", "id": "form", "title": "Which day?",
                "url": "${server.url}/files/days.json", "links": [{"type": "push", "id": "next", "target": "done"}]}""")
            val day = items(app).single()
            // With no option picked, the single selection keeps the form as the current step.
            next(app)
            assertTrue(step(app) is FormStep)
            val (saturday, sunday) = buttons(day)
            click(saturday)
            click(sunday)
            // In a single selection, checking Sunday unchecks Saturday.
            assertTrue(!saturday.isChecked && sunday.isChecked)
            next(app)
            assertEquals("All done", step(app).getTitle())
            // Options with no value are stored by their text.
            assertEquals("Sunday", results(app)["form"]!!.uploadRepresentation)
        }
    }

    @Test
    fun aNetworkFormThatCannotBeFetchedOffersARetry() {
        StandIn { data -> }.use { server ->
            val app = open("""{"type": "io.privomex.NetworkForm", "id": "form", "title": "Later",
                "url": "${server.url}/files/later.json", "links": [{"type": "push", "id": "next", "target": "done"}]}""")
            // The url's file is not registered yet, so the fetch fails; waitFor holds until an
            // ErrorView is in the step's view.
            waitFor { all(step(app).requireView()).any { it is ErrorView } }
            server.file("files/later.json", """[{"item_type": "text", "id": "note", "label": "Note"}]""")
            // Once the file is registered, retry fetches it and shows its one item.
            click(all(step(app).requireView()).filterIsInstance<ErrorView>().single().retryButton)
            assertEquals(1, items(app).size)
            assertTrue(texts(app.window.decorView).contains("Note"))
        }
    }

    /** Opens the item's time picker on the time in its field and confirms it. */
    private fun pickTime(item: BaseStepFragment, time: String) {
        // The time is entered first so that the picker opens on it; clicking the field adds the
        // picker to the child fragment manager under "fragment_tag".
        enter(item, time)
        click(field(item))
        val picker = item.childFragmentManager.findFragmentByTag("fragment_tag") as MaterialTimePicker
        click(picker.requireView().findViewById(MaterialR.id.material_timepicker_ok_button))
        // Worked example: hour 7 and minute 30 format as "07:30"; Locale.ROOT keeps the digits
        // ASCII whatever the default locale is.
        assertEquals(String.format(Locale.ROOT, "%02d:%02d", picker.hour, picker.minute), field(item).text.toString())
    }

    /** The location button with the position the stand-in gives and the address the geocoder finds for it. */
    private fun locate(item: LocationStep, latitude: Double, longitude: Double, addressLine: String) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        item.fusedLocationClient = FusedLocationStandIn.at(latitude, longitude)
        val address = Address(Locale.getDefault()).apply { setAddressLine(0, addressLine) }
        shadowOf(item.geocoder).setFromLocation(listOf(address))
        click(item.locationFieldPart.button)
        // The field shows the first address line the geocoder returned.
        assertEquals(addressLine, field(item).text.toString())
    }

    /**
     * The standard library destructures a List only up to component5, so these give the sixth to
     * tenth elements, indexes 5 to 9.
     */
    private operator fun <T> List<T>.component6() = this[5]
    private operator fun <T> List<T>.component7() = this[6]
    private operator fun <T> List<T>.component8() = this[7]
    private operator fun <T> List<T>.component9() = this[8]
    private operator fun <T> List<T>.component10() = this[9]

    private companion object {
        /**
         * Ten entries, one of each item kind, in the order the fragment class names are checked;
         * the regexes use "\\" in this raw string so the JSON decodes them to a single backslash.
         */
        const val EVERY_KIND = """[
            {"item_type": "section", "id": "section", "label": "About you"},
            {"item_type": "text", "id": "name", "label": "Name", "regex": "[a-z ]+", "hint": "Letters only"},
            {"item_type": "secure", "id": "pin", "label": "PIN", "regex": "\\d{4}"},
            {"item_type": "alphanumeric_identifier", "id": "member", "label": "Member number"},
            {"item_type": "number", "id": "fee", "label": "Fee", "number_type": "currency", "currency_code": "EUR"},
            {"item_type": "email", "id": "mail", "label": "Email"},
            {"item_type": "date", "id": "born", "label": "Date of birth", "date_type": "date_of_birth"},
            {"item_type": "time", "id": "tee", "label": "Tee time"},
            {"item_type": "location", "id": "club", "label": "Club"},
            {"item_type": "multiple_selection", "id": "days", "label": "Days", "selection_type": "multiple",
             "min_selection": "1", "max_selection": "2", "show_other_option": true,
             "multiple_selection_options": [{"text": "Saturday", "value": "sat"}, {"text": "Sunday", "value": "sun"}]}]"""
    }
}
