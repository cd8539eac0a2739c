package com.melvizo.privomex.plugin.forms.view.items.date

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import app.forms.DateInputFormatter
import app.forms.FormPartInterface
import app.forms.TextFieldPart2
import app.ui.action.ActionButtonFactory
import app.util.CommonUtilsKt
import app.workflow.ClickHandler
import app.workflow.FocusChangeHandler
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melvizo.privomex.plugin.forms.R
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ui.workflowstep.Alignment

/**
 * The field of a date item. It shows and reads the date as DD/MM/YYYY: typed, with the slashes
 * added while typing (typedEntry, a date of birth), or set from the date picker (a calendar date,
 * where the keyboard stays hidden). Focus changes go to onFocusChange, dates set by the part to
 * onDateChange.
 */
class DateItemPart(
    context: Context,
    viewFactory: ActionButtonFactory?,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    alignment: Alignment,
    typedEntry: Boolean,
    private val onFocusChange: (Boolean) -> Unit
) : LinearLayout(context, attrs, defStyleAttr), FormPartInterface {

    private val textInputLayout: TextInputLayout = CommonUtilsKt.createTextInputLayout(this, viewFactory, alignment)

    /** Told the field's text whenever setDate puts a date in it. */
    var onDateChange: (String) -> Unit = {}

    val field: TextInputEditText
        get() = textInputLayout.findViewById(R.id.textFieldPartField)

    init {
        if (typedEntry) {
            val formatter = DateInputFormatter(field)
            field.addTextChangedListener(formatter.watcher)
        } else {
            field.showSoftInputOnFocus = false
        }
        field.onFocusChangeListener = FocusChangeHandler(this, 1)
        field.setOnClickListener(ClickHandler(this, 2))
        addView(textInputLayout)
    }

    override fun getLayout(): TextInputLayout = textInputLayout

    override fun getError(): String? = TextFieldPart2.TextFieldPartHelpers.readError(this)

    override fun setError(error: String?) = TextFieldPart2.TextFieldPartHelpers.applyError(this, error)

    /** The date the field holds; null while it is empty or holds no whole, real date. */
    val date: Date?
        get() = parse(this.field.text?.toString().orEmpty())

    /** An empty field is valid; text in it must be a whole, real date. */
    override fun isValid(): Boolean = field.text.isNullOrEmpty() || date != null

    fun setDate(date: Date) {
        val text = format(date)
        field.setText(text)
        onDateChange(text)
    }

    /**
     * Opens the date picker on the field's date (else today); a confirmed day goes to setDate.
     * Nothing opens once the step's state is saved (the step is leaving, and the focus moving).
     */
    fun showDatePicker(fragmentManager: FragmentManager) {
        if (fragmentManager.isStateSaved) return
        val picker = MaterialDatePicker.Builder.datePicker()
            .setSelection(toPickerSelection(date ?: Date()))
            .build()
        picker.addOnPositiveButtonClickListener { selection -> setDate(fromPickerSelection(selection)) }
        picker.show(fragmentManager, DATE_PICKER_TAG)
    }

    /** A tap on the field that already has the focus acts as the focus does (opens the picker again). */
    private fun onTap() {
        if (field.hasFocus()) onFocusChange(true) else field.requestFocus()
    }

    companion object {
        private const val DATE_PICKER_TAG = "date_picker"

        /** The field's focus listener (FocusChangeHandler kind 1). */
        @JvmStatic
        fun onDateFocusChanged(part: DateItemPart, view: View, hasFocus: Boolean) = part.onFocusChange(hasFocus)

        /** The field's click listener (ClickHandler). */
        @JvmStatic
        fun onDateClicked(part: DateItemPart, view: View) = part.onTap()

        /** A click on the date (ClickDispatcher3 kind 4), as on the field. */
        @JvmStatic
        fun onDateClick(part: DateItemPart, view: View) = part.onTap()

        private fun dateFormat() =
            SimpleDateFormat(DateItemAnswerResult.DATE_FORMAT_LONG, Locale.getDefault()).apply { isLenient = false }

        fun format(date: Date): String = dateFormat().format(date)

        /** The date of a DD/MM/YYYY text, or null for any other text (31/02/2020, 1/2/2020...). */
        fun parse(text: String): Date? {
            if (text.length != DateItemAnswerResult.DATE_FORMAT_LONG.length) return null
            val position = ParsePosition(0)
            val date = dateFormat().parse(text, position)
            return date.takeIf { position.index == text.length }
        }

        /** The picker selects days as UTC midnights; this is the same calendar day's. */
        fun toPickerSelection(date: Date): Long {
            val local = Calendar.getInstance().apply { time = date }
            return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                clear()
                set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
            }.timeInMillis
        }

        /** The local midnight of the day the picker selected. */
        fun fromPickerSelection(selection: Long): Date {
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = selection }
            return Calendar.getInstance().apply {
                clear()
                set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
            }.time
        }
    }
}
