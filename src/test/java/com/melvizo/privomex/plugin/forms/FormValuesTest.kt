/*
 * Checks how the app's Gson turns item JSON into form items, how CurrencyFormatter formats and
 * parses typed amounts, and how time and date answers build their upload strings. Items are read
 * through the app component's own Gson, so they pass the same type adapters as in the app. The
 * time tests change the JVM's default TimeZone, and one also changes the default Locale. The zone
 * captured per test instance is restored in restoreTimeZone after every test, while the locale is
 * restored in that test's finally block.
 */
package com.melvizo.privomex.plugin.forms

import app.forms.CurrencyFormatter
import app.workflow.AppGlobals
import com.google.gson.JsonParser
import com.melvizo.privomex.plugin.forms.model.FormItem
import com.melvizo.privomex.plugin.forms.step.question.StaticQuestionPluginStep
import com.melvizo.privomex.plugin.forms.view.items.time.TimeItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.date.DateItemAnswerResult
import java.util.Locale
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How items are read from JSON, and how amounts and times are written. */
@RunWith(RobolectricTestRunner::class)
class FormValuesTest {
    private val gson = AppGlobals.component.gsonProvider.get()
    private val timeZone = TimeZone.getDefault()

    @After
    fun restoreTimeZone() = TimeZone.setDefault(timeZone)

    /**
     * A JSON kind that the adapter cannot map gives null here rather than an exception, which is
     * what the null assertions below rely on.
     */
    private fun item(json: String): FormItem? = gson.fromJson(JsonParser.parseString(json), FormItem::class.java)

    @Test
    fun itemsTakeTheirKindFromItemTypeElseTypeAndAlwaysGetAnId() {
        // item_type wins over type: "number" picks NumberItem although type says email, and
        // "identifier" ends up as id.
        val number = item("""{"type": "email", "item_type": "number", "identifier": "fee"}""") as FormItem.NumberItem
        assertEquals("fee", number.id)
        assertEquals(FormItem.NumberItem.Type.NUMBER, number.numberType)
        // With no item_type, type decides the kind, and an id is filled in although the JSON gives
        // none.
        val mail = item("""{"type": "email"}""")
        assertTrue(mail is FormItem.EmailItem)
        assertNotNull(mail!!.id)
        assertNull(item("""{"label": "no kind"}"""))
    }

    @Test
    fun anUnknownItemTypeGivesNoItemAndNoQuestion() {
        assertNull(item("""{"item_type": "hologram", "id": "x"}"""))
        val question = JsonParser.parseString("""{"type": "io.privomex.Question", "id": "q", "title": "Q",
            "properties": {"item_type": "hologram"}}""")
        // The question keeps its item under "properties", so an unknown kind there makes the whole
        // step deserialise to null.
        assertNull(gson.fromJson(question, StaticQuestionPluginStep::class.java))
    }

    @Test
    fun currencyTextIsFormattedKeepingATypedDecimalPoint() {
        val euro = CurrencyFormatter("EUR")
        // Grouping is added to a whole number, a trailing typed point stays, "12.00" keeps its
        // zeros while "12.50" drops one, a bare symbol gives "" and non-numeric text gives null.
        assertEquals("€1,234", euro.formatCurrency("1234"))
        assertEquals("€12.", euro.formatCurrency("12."))
        assertEquals("€12.00", euro.formatCurrency("12.00"))
        assertEquals("€12.5", euro.formatCurrency("12.50"))
        assertEquals("", euro.formatCurrency(" € "))
        assertNull(euro.formatCurrency("twelve"))
        assertEquals(1234.5, euro.parseAmount("€1,234.5")!!, 0.0)
    }

    @Test
    fun aTimeIsUploadedAsHoursMinutesAndTheOffsetOfTheTimeZone() {
        // Kolkata's half-hour offset shows that the offset is written as +HH:MM with a colon.
        for ((zone, upload) in listOf("UTC" to "07:30+00:00", "Asia/Kolkata" to "07:30+05:30")) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone))
            // Calendar.getInstance uses the default zone just set, so 7:30 is local wall time in
            // each zone; month 0 is January.
            val time = Calendar.getInstance().apply { set(2024, 0, 2, 7, 30) }.time
            assertEquals(upload, TimeItemAnswerResult(time).uploadRepresentation)
        }
    }

    @Test
    fun aTimeAndADateAreUploadedWithAsciiDigitsInAnArabicLocale() {
        val locale = Locale.getDefault()
        try {
            // The digits in both upload strings must stay ASCII under this default locale.
            Locale.setDefault(Locale.forLanguageTag("ar"))
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            val time = Calendar.getInstance().apply { set(2024, 0, 2, 7, 30) }.time
            assertEquals("07:30+00:00", TimeItemAnswerResult(time).uploadRepresentation)
            assertEquals("2024-01-02", DateItemAnswerResult(time).uploadRepresentation)
        } finally {
            // Runs even when an assertion fails; the zone set above is put back by @After.
            Locale.setDefault(locale)
        }
    }
}
