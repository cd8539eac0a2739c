/*
 * Opens a one-step form built from JSON and drives its item fragments: it types into them, clicks
 * them and confirms their pickers, then presses next. It checks each item kind's field rules
 * through what the views and the stored answer show: error texts, helper, hint, prefix and suffix
 * texts, whether the form is still the current step, and the upload representation kept under the
 * form's id. The form helper wraps each test's items array in the same step and link. The hook run
 * before each test sets the app settings provider before any form opens.
 */
package com.melvizo.privomex.plugin.forms

import android.Manifest
import android.location.Address
import android.text.method.PasswordTransformationMethod
import androidx.core.widget.doOnTextChanged
import com.google.android.material.R as MaterialR
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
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
import com.melvizo.privomex.plugin.forms.FormsApp.type
import com.melvizo.privomex.plugin.forms.view.items.date.DateItemPart
import com.melvizo.privomex.plugin.forms.view.items.location.LocationItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.multiple_selection.MultipleSelectionUploadChoice
import app.workflow.AllowAllActivityFilter
import app.workflow.AppGlobals
import java.util.Date
import java.util.Locale
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.location.FusedLocationStandIn

/** The rules of the item kinds' fields, on forms shown by the app. */
@RunWith(RobolectricTestRunner::class)
class FormFieldRulesTest {

    @Before
    fun allowAll() {
        // Each lookup of the provider makes a new AllowAllActivityFilter, and it is set before
        // each test opens its form.
        AppGlobals.component.appSettingsProvider = Provider { AllowAllActivityFilter() }
    }

    /**
     * The items text is put into the JSON as it stands, so it must be a valid JSON array; the one
     * link pushes "next" to the step "done".
     */
    private fun form(items: String) = open("""{"type": "io.privomex.Form", "id": "form", "title": "Form",
        "items": $items, "links": [{"type": "push", "id": "next", "target": "done"}]}""")

    @Test
    fun textFieldsShowTheirHelperAndTakeRegexOrOptionalRules() {
        val app = form("""[
            {"item_type": "text", "id": "code", "label": "Code", "regex": "[a-z]+", "hint": "Letters only"},
            {"item_type": "text", "id": "any", "label": "Anything", "regex": "(unclosed"},
            {"item_type": "text", "id": "note", "label": "Note", "optional": true}]""")
        // The items come back in the order of the JSON array.
        val (code, any, note) = items(app)
        // An item given a hint shows it as the layout's helper text, and an optional item gets "
        // (optional)" added to its label in the hint.
        assertEquals("Letters only", layout(code).helperText.toString())
        assertEquals("Note (optional)", layout(note).hint.toString())
        // The pattern matches the whole text, whatever its case; a pattern that doesn't compile
        // asks only for some text.
        enter(code, "abc1")
        enter(any, " ")
        next(app)
        // "abc1" is refused because its digit is outside "[a-z]+" and the pattern has to cover the
        // whole text.
        assertEquals("Please enter a valid value", error(code))
        enter(code, "ABC")
        enter(any, "x")
        next(app)
        // The empty optional note gives no entry in the map, and the texts are kept as typed,
        // upper case included.
        assertEquals(mapOf("code" to "ABC", "any" to "x"), results(app)["form"]!!.uploadRepresentation)
    }

    @Test
    fun numberKindsFormatCurrencyAndPlaceTheirSymbol() {
        val app = form("""[
            {"item_type": "number", "id": "fee", "label": "Fee", "number_type": "currency", "currency_code": "EUR",
             "symbol": "€", "symbol_position": "leading"},
            {"item_type": "number", "id": "weight", "label": "Weight", "number_type": "units", "symbol": "kg",
             "symbol_position": "trailing"},
            {"item_type": "number", "id": "count", "label": "Count", "number_type": "quantity", "symbol": "#",
             "symbol_position": "leading"}]""")
        val (fee, weight, count) = items(app)
        // A leading symbol becomes the layout's prefix and a trailing one its suffix, but the
        // quantity item shows no prefix even though it has a leading "#".
        assertEquals("€", layout(fee).prefixText.toString())
        assertEquals("kg", layout(weight).suffixText.toString())
        assertNull(layout(count).prefixText)
        // The first digit is typed before the listener is added, so its changes are not counted.
        type(fee, "1")
        // Each further character changes the text twice: the character, then its formatting.
        var changes = 0
        field(fee).doOnTextChanged { _, _, _, _ -> changes++ }
        type(fee, "234.5")
        assertEquals("€1,234.5", field(fee).text.toString())
        // Worked number: "234.5" has five characters and each makes two changes, so 5 × 2 = 10,
        // and the text ends as "€1,234.5" with a grouping comma.
        assertEquals(10, changes)
        // Letters are not a valid number of units.
        enter(weight, "abc")
        enter(count, "3")
        next(app)
        assertEquals("Weight is not valid", error(weight))
        enter(weight, "72.5")
        next(app)
        val answers = (results(app)["form"] as FormAnswerResult).uploadRepresentation as Map<*, *>
        // The currency answer is stored as the Double 1234.5, while the units and quantity answers
        // stay the strings that were typed.
        assertEquals(1234.5, answers["fee"])
        assertEquals("72.5", answers["weight"])
        assertEquals("3", answers["count"])
    }

    @Test
    fun aCalendarDateComesFromThePickerAndADateOfBirthMustLieInThePast() {
        val app = form("""[
            {"item_type": "date", "id": "match", "label": "Match day", "date_type": "calendar"},
            {"item_type": "date", "id": "born", "label": "Born", "date_type": "date_of_birth"}]""")
        val (match, born) = items(app)
        field(match).requestFocus()
        // Lets the focus change run, so the picker is in the item's child fragment manager under
        // the tag "date_picker".
        idle()
        val picker = match.childFragmentManager.findFragmentByTag("date_picker") as MaterialDatePicker<*>
        click(picker.requireView().findViewById(MaterialR.id.confirm_button))
        // Confirming without choosing a day takes today, and the field shows it in DateItemPart's
        // format.
        assertEquals(DateItemPart.format(Date()), field(match).text.toString())
        // Tomorrow's date is typed as digits only, without its slashes, and a date of birth in the
        // future is refused.
        type(born, DateItemPart.format(Date(System.currentTimeMillis() + DAY)).replace("/", ""))
        next(app)
        assertEquals("Born is not valid", error(born))
        // 31 February does not exist, so the form stays the current step.
        enter(born, "31/02/1990")
        next(app)
        assertTrue(step(app) is FormStep)
        enter(born, "28/02/1990")
        next(app)
        // The field shows day/month/year, but the answer is stored as year-month-day.
        assertEquals("1990-02-28", ((results(app)["form"] as FormAnswerResult).uploadRepresentation as Map<*, *>)["born"])
    }

    @Test
    fun theSecureFieldHidesItsTextUntilToggled() {
        val app = form("""[{"item_type": "secure", "id": "pin", "label": "PIN"}]""")
        val pin = items(app).single()
        // The secure field has a password toggle as its end icon and hides its text by default;
        // clicking the icon removes the transformation, so the text shows.
        assertEquals(TextInputLayout.END_ICON_PASSWORD_TOGGLE, layout(pin).endIconMode)
        assertTrue(field(pin).transformationMethod is PasswordTransformationMethod)
        click(all(pin.requireView()).first { it.id == MaterialR.id.text_input_end_icon })
        assertNull(field(pin).transformationMethod)
    }

    @Test
    fun selectionsKeepTheirLimitsAndTheOtherOptionNeedsItsText() {
        val app = form("""[{"item_type": "multiple_selection", "id": "days", "label": "Days", "selection_type": "multiple",
            "min_selection": "1", "max_selection": "2", "show_other_option": true,
            "multiple_selection_options": [{"text": "Sat", "value": "sat"}, {"text": "Sun", "value": "sun"},
              {"text": "Mon", "value": "mon"}]}]""")
        val days = items(app).single()
        // The three options come first in JSON order, then the button of the other option.
        val (sat, sun, mon, other) = buttons(days)
        // The other option's text field is the only TextInputLayout in the item, and it stays
        // hidden until other is checked.
        val otherField = all(days.requireView()).filterIsInstance<TextInputLayout>().single()
        assertFalse(otherField.isShown)
        // Three checked options are over the maximum of 2, so the form stays.
        listOf(sat, sun, mon).forEach { click(it) }
        next(app)
        assertTrue(step(app) is FormStep)
        // Unchecking Mon and checking other makes three again; unchecking Sun leaves Sat and
        // other, which is within the limit, but the other text is still empty, so the form stays.
        click(mon)
        click(other)
        assertTrue(otherField.isShown)
        click(sun)
        next(app)
        assertTrue(step(app) is FormStep)
        otherField.editText!!.setText("Holidays")
        // Lets the text change reach the item before next is pressed.
        idle()
        next(app)
        // The other choice is stored with its typed text and the value "other", after the checked
        // options.
        assertEquals(
            listOf(MultipleSelectionUploadChoice("Sat", "sat"), MultipleSelectionUploadChoice("Holidays", "other")),
            results(app)["form"]!!.uploadRepresentation)
    }

    @Test
    fun aTypedAddressReplacesTheLocatedOneWithoutCoordinates() {
        val app = form("""[{"item_type": "location", "id": "club", "label": "Club"}]""")
        val club = items(app).single() as LocationStep
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        club.fusedLocationClient = FusedLocationStandIn.at(53.35, -6.26)
        shadowOf(club.geocoder).setFromLocation(listOf(Address(Locale.getDefault()).apply { setAddressLine(0, "Dublin") }))
        click(club.locationFieldPart.button)
        assertEquals(LocationItemAnswerResult("Dublin", 53.35, -6.26), club.getStepOutput())
        // Typing over the located address keeps the text but drops the latitude and longitude to
        // null.
        enter(club, "Cork")
        assertEquals(LocationItemAnswerResult("Cork", null, null), club.getStepOutput())
    }

    private companion object {
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        const val DAY = 24 * 60 * 60 * 1000L
    }
}
