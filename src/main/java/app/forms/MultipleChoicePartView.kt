/*
 * A vertical form part that shows a title and one compound button per option, and tracks which
 * options are checked. Each button is found by a tag equal to its option's index, so selection,
 * validation and error routing all map checked buttons back to the options list through that tag.
 * The init block builds the views before applying the given selection, because applying it looks
 * buttons up by tag. handleOptionChange takes a source view, stores Other text, unchecks the rest
 * in single-selection mode and forwards the change to the two listener lambdas.
 */
package app.forms

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.action.ActionButtonFactory
import com.melvizo.privomex.plugin.forms.R
import com.melvizo.privomex.plugin.forms.model.MultipleSelectionOption
import com.google.android.material.textfield.TextInputLayout

internal class MultipleChoicePartView(
    context: Context,
    actionButtonFactory: ActionButtonFactory,
    val title: String?,
    val required: Boolean?,
    val options: List<MultipleSelectionOption>,
    selected: List<MultipleSelectionOption>,
    val selectionType: Int)
    : LinearLayout(context), FormPartInterface
{
    private val viewFactory = CompoundButtonFactory(context, actionButtonFactory)

    // Assigned in addContent from the title's error view; getError and setError read and write it,
    // so they rely on addContent having run.
    lateinit var header: TextView
    // Replaced by a no-op at the end of init; handleOptionChange calls it after any
    // single-selection unchecking.
    var onCheckedChangeListener: (View, Boolean) -> Unit
    var onTextChangedListener: (String) -> Unit

    override fun getError(): String? = header.error?.toString()
    override fun getLayout(): TextInputLayout? = null

    init {
        id = R.id.multipleChoicePart
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL

        // carry the text of a previously selected Other option over to the options list
        selected.find { it is MultipleSelectionOption.OtherOption }?.let { oldOption ->
            options.indexOfFirst { it is MultipleSelectionOption.OtherOption }.let { if (it >= 0) options[it].text = oldOption.text
            }
        }
        // At this point there are no children yet, so getSelected returns an empty list and every
        // button starts unchecked; applySelection then checks the given options.
        addContent(options, getSelected())
        applySelection(selected)
        onCheckedChangeListener = {_, _ -> }
        onTextChangedListener = {}
    }


    // Valid when nothing is checked, or when the Other button exists but is unchecked; otherwise
    // valid only if the Other text field layout has no error. If that layout is absent, the null
    // error counts as no error.
    override fun isValid(): Boolean {

        if (selectedCount > 0) {

            val otherTextFieldTag = options.indexOfFirst { it is MultipleSelectionOption.OtherOption }
            val otherOptionButton = fields.firstOrNull { it.tag == otherTextFieldTag }
            otherOptionButton?.let { if(!it.isChecked) return true }

            return findViewById<TextInputLayout>(R.id.textFieldPartLayout)?.error.isNullOrEmpty()
        }
        return true
    }

    // A null or empty value clears both error spots; otherwise the error goes to the Other text
    // field if its button is checked, and to the header in every other case.
    override fun setError(value: String?) {
        if (value?.isNotEmpty() != true) {
            header.error=null
            findViewById<TextInputLayout>(R.id.textFieldPartLayout)?.error=null
        } else {
            val otherTextFieldTag = options.indexOfFirst { it is MultipleSelectionOption.OtherOption }
            val otherOptionButton = fields.firstOrNull { it.tag == otherTextFieldTag }
            var handled = false

            otherOptionButton?.let {
                val isChecked = it.isChecked
                if (isChecked) {
                    // the Other option is checked: show the error on its text field
                    handled = true

                    header.error=null
                    findViewById<TextInputLayout>(R.id.textFieldPartLayout)?.error=value
                }
            }
            if (!handled) {
                findViewById<TextInputLayout>(R.id.textFieldPartLayout)?.error=null
                header.error=value
            }
        }
    }
    fun getSelected() = collectSelectedOptions()

    val selectedCount get() = collectSelectedOptions().size

    /** True while no option is checked. */
    fun isEmpty(): Boolean = selectedCount == 0

    private fun collectSelectedOptions(): List<MultipleSelectionOption> {
        // Tags hold the option index, so a checked button with tag 2 maps to options[2].
        return fields.filter { it.isChecked }.map { options[it.tag as Int] }
    }

    private val fields: List<CompoundButton>
        get() = (0 until childCount).mapNotNull{findViewWithTag<View>(it) as? CompoundButton}

    private fun addContent(options: List<MultipleSelectionOption>, selected: List<MultipleSelectionOption>) {
        removeAllViews()
        val title = ComposedTitleView(context, title, required)
        addView(title)

        header = title.headerErrorView

        options.forEachIndexed { index, option ->
            val optionIsSelected = selected.contains(option)
            val changeListener = ChangeListenerReference(this)
            val optionView = when (option) {
                is MultipleSelectionOption.OtherOption -> {
                    viewFactory.addOtherTitleView(option, index, optionIsSelected, selectionType, changeListener)
                }
                is MultipleSelectionOption.ListedOption -> {
                    viewFactory.addSelectableTitleView(option, index, optionIsSelected, selectionType, changeListener)
                }
            }
            addView(optionView)
        }
    }

    private fun applySelection(selected: List<MultipleSelectionOption>) {
        selected.forEach {
            // Matching uses equals; an option that isn't in the list gives -1, and no button
            // carries that tag.
            val index = options.indexOf(it)
            val optionView = findViewWithTag<CompoundButton>(index)
            optionView?.isChecked = true
        }
    }

    companion object {
        @JvmStatic
        fun handleOptionChange(source: MultipleChoicePartView, text: String?, view: View, isChecked: Boolean) {
            // A non-null text marks an Other text change; it is reported first and then stored on
            // the Other option.
            text?.let { textChange ->
                source.apply {
                    onTextChangedListener.invoke(textChange)
                }

                val otherTextFieldTag = source.options.indexOfFirst{it is MultipleSelectionOption.OtherOption}
                source.options[otherTextFieldTag].text = textChange
            }

            val buttons = source.fields

            // single selection: uncheck every other button
            if (source.selectionType == 1) {
                buttons
                    .asSequence()
                    .filter { it != view }
                    .forEach{it.isChecked = false}
            }

            source.onCheckedChangeListener.invoke(view, isChecked)
        }
    }
}
