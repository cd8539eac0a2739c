/*
 * A form step for a time-of-day answer. setupViews builds a text field, restores any previous
 * answer into it, and keeps a selected hour and minute in line with valid text. Tapping the field
 * opens a Material time picker, and its confirmed time is written back as text, which revalidates
 * the step and updates the continue button. isValidInput checks the text against a 24-hour
 * pattern, and getStepOutput turns the selected hour and minute into a Date answer, or an empty
 * answer when nothing is selected. setupViews must run first, because most methods read the
 * lateinit field part.
 */
package com.melvizo.plugin.forms

import android.text.InputType
import android.view.View
import app.workflow.ClickDispatcher2
import android.text.format.DateFormat
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.model.result.EmptyAnswerResult
import com.melvizo.privomex.plugin.forms.extension.parseTime
import com.melvizo.privomex.plugin.forms.model.FormItem
import com.melvizo.privomex.plugin.forms.view.items.time.Time
import com.melvizo.privomex.plugin.forms.view.items.time.TimeItemAnswerResult
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import app.forms.TextFieldPart2
import app.forms.TimePartView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import ui.workflowstep.EmailStepView

internal class TimeItemStep(
    fragmentStepConfiguration: EmailStepView,
    private val formItem: FormItem.TimeItem,
    private val previousResult: TimeItemAnswerResult?
) : FormPluginStep<FormItem>(formItem, fragmentStepConfiguration) {
    /**
     * Assigned only in setupViews, and left unassigned if the step has no context at that point.
     */
    private lateinit var timeItemPart: TimePartView
    private val stepConfiguration = fragmentStepConfiguration
    /**
     * Hours 0-23 with an optional leading digit and exactly two minute digits: "7:05" and "23:59"
     * match, while "24:00" and "7:5" do not.
     */
    private val timePattern = Pattern.compile("^([0-1]?[0-9]|2[0-3]):[0-5][0-9]$", Pattern.CASE_INSENSITIVE)

    /**
     * Null text counts as empty, the same as an empty string.
     */
    override fun isEmpty(): Boolean = timeItemPart.field.text?.toString().isNullOrEmpty()

    /**
     * Built from selected rather than from the field text, so text that failed validation leaves
     * the last valid selection as the answer.
     */
    override fun getStepOutput(): AnswerResult =
        timeItemPart.selected?.let { selected ->
            val time = Time(
                hour = selected.hour,
                minute = selected.minute
            )
            val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            format.timeZone = TimeZone.getDefault()
            // Only the time of day is parsed, so the Date falls on SimpleDateFormat's default date
            // of 1 January 1970 in the default zone. For example, hour 9 and minute 5 give
            // "9:5:0", which is read as 09:05:00.
            TimeItemAnswerResult(format.parse("${time.hour}:${time.minute}:0"))
        } ?: EmptyAnswerResult()

    /**
     * An optional item passes even when its text is malformed, while a required one needs
     * non-blank text that matches timePattern.
     */
    override fun isValidInput(): Boolean {
        // If is optional then pass
        if (formItem.optional) return true
        // check empty
        if (timeItemPart.field.text.isNullOrBlank()) return false
        // check regex
        val matcher =
            timePattern.matcher(
                (timeItemPart.field.text ?: "").toString()
            )
        if (!matcher.matches()) return false

        return true
    }

    override fun setupViews() {
        super.setupViews()
        // Without a context the method returns before timeItemPart is assigned.
        val context = context ?: return
        timeItemPart =
            TimePartView(context, stepConfiguration.factories.viewFactory).apply {
                layout.hint = formItem.label.orEmpty()
                layout.isHelperTextEnabled = true
                layout.helperText = formItem.hintText.orEmpty()
            }
        // The previous answer is restored before updateSelectedTime so that selected matches the
        // restored text; with no previous result the field is left empty.
        timeItemPart.field.setText(previousResult?.resultValue)
        updateSelectedTime()
        timeItemPart.also {
            it.field.maxLines = 1
            it.field.setSingleLine(true)
            it.field.inputType = InputType.TYPE_CLASS_NUMBER
            // Taps reach showTimePicker through openTimePicker in the companion.
            it.field.setOnClickListener(ClickDispatcher2(this, 4))

            // Runs on each time change. Selected and the error are updated only for valid text,
            // while the continue button follows validity every time.
            it.onTimeChanged = { _ ->
                timeItemPart.field.hint = null
                if (isValidInput()) {
                    updateSelectedTime()
                    timeItemPart.error = ""
                }
                footer.setCanContinue(isValidInput())
            }
        }
        content.addContent(timeItemPart)
    }

    override fun getFormItem(): FormItem = formItem

    override fun getFieldPart(): TextFieldPart2 = timeItemPart

    fun updateSelectedTime() {
        // Parsing is lenient, so out-of-range text rolls over; for example, "25:70" yields 02:10.
        // A ParseException clears the selection.
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        try {
            // DateFormat.parse(String) reads from the start and ignores trailing text, so
            // "7:05xyz" still selects 07:05, while an empty field throws and clears selected.
            dateFormat.parse(timeItemPart.field.text.toString())?.let {
                val c = Calendar.getInstance()
                c.time = it
                timeItemPart.selected = TimePartView.Selected(c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE])
            }
        } catch (ex: ParseException) {
            timeItemPart.selected = null
        }
    }

    /**
     * The time field's click: opens the time picker on the field's time, else the previous
     * answer's, else the next full hour.
     */
    private fun showTimePicker() {
        val part = timeItemPart
        // An empty field falls back to the previous answer's text, and to null when neither
        // exists.
        val time = (if (part.field.text.isNullOrEmpty()) null else part.field.text.toString())
            ?: previousResult?.resultValue
        val placeholder = formItem.placeholder
        val fragmentManager = childFragmentManager
        // The hint shows the starting time or the placeholder while the picker is open; the
        // negative and cancel listeners clear it.
        part.field.hint = time ?: placeholder

        // A null time, a parse failure or a null parse result all fall back to the current moment.
        val parseDate = try {
            time?.parseTime()
        } catch (ex: Exception) {
            null
        } ?: Date()
        val empty = time.isNullOrEmpty()

        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(parseDate)
        // Without a value yet, start the picker on the next full hour
        if (empty && calendar.get(Calendar.MINUTE) > 0) {
            calendar.set(Calendar.MINUTE, 0)
            calendar.add(Calendar.HOUR, 1)
        }

        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(if (DateFormat.is24HourFormat(part.context)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
            .setHour(calendar.get(Calendar.HOUR_OF_DAY))
            .setMinute(calendar.get(Calendar.MINUTE))
            .build()
        picker.addOnPositiveButtonClickListener {
            part.selected = TimePartView.Selected(picker.hour, picker.minute)
            // The field shows the chosen time as H:mm, which its watcher then validates.
            part.field.setText(String.format(Locale.ROOT, "%02d:%02d", picker.hour, picker.minute))
        }
        picker.addOnNegativeButtonClickListener {
            part.field.hint = null
        }
        picker.addOnCancelListener {
            part.field.hint = null
        }
        picker.show(fragmentManager, "fragment_tag")
    }

    /**
     * Because openTimePicker sits inside the class, it can call the private showTimePicker on the
     * step it is given.
     */
    companion object {
        /** The time field's click listener (ClickDispatcher2 kind 4). */
        @JvmStatic
        fun openTimePicker(step: TimeItemStep, view: View) = step.showTimePicker()
    }
}
