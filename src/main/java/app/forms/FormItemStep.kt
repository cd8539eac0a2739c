/*
 * Builds the screen for one form question and fills it with either the answer already recorded for
 * that step or a default taken from the form item. The private helper getStepResultOrPrefill
 * matches on the FormItem subtype: a stored result of the matching answer class is returned
 * unchanged, otherwise the item's defaultTextAnswer is resolved against the session through the
 * view model and wrapped in a new answer object. FormItemStep.createView matches on the same
 * subtypes, picks the fragment class for the question, and casts the helper's output to the answer
 * type that fragment takes. Neither when expression has an else branch, so adding a FormItem
 * subtype needs a branch in both.
 */
package app.forms

import android.util.Log
import app.container.AppDependencies
import app.datetime.formatLocalTime
import app.resolver.resolve
import app.util.CommonUtilsKt.formatLocalDate
import app.workflow.step.AnswerStep
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.plugin.forms.extension.parseDate
import com.melvizo.privomex.plugin.forms.extension.parseTime
import com.melvizo.privomex.plugin.forms.model.FormItem
import com.melvizo.privomex.plugin.forms.view.items.date.DateItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.email.EmailItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.location.LocationItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.multiple_selection.MultipleSelectionItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.number.NumberItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.text.TextItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.time.TimeItemAnswerResult
import com.melvizo.plugin.forms.AlphaNumericIdentifierStep
import com.melvizo.plugin.forms.FormDateStep
import com.melvizo.plugin.forms.FormEmailStep
import com.melvizo.plugin.forms.FormSecureStep
import com.melvizo.plugin.forms.FormSectionStep
import com.melvizo.plugin.forms.LocationStep
import com.melvizo.plugin.forms.MultipleSelectionStep
import com.melvizo.plugin.forms.MultipleSelectionStep2
import com.melvizo.plugin.forms.NumberStep
import com.melvizo.plugin.forms.TextItemStep
import com.melvizo.plugin.forms.TimeItemStep
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Returns null when there is neither a usable stored result nor a default, so the view starts
 * empty. A stored result of another answer class, for example a DateItemAnswerResult handed in for
 * a TextItem, is treated the same as null and replaced by the default, if there is one.
 */
private fun getStepResultOrPrefill(formItem: FormItem, result: AnswerResult?, viewModel: MainViewModel, appServiceResponse: AppServiceResponse):AnswerResult?=when(formItem){
    is FormItem.TextItem -> {
        // The stored result is written to the log in full here and in most other branches; only
        // the secure branch keeps the value out of the log.
        Log.d("PRE_SELECTION", "Step Result: $result of type: ${result?.javaClass?.name} for type: ${TextItemAnswerResult::class.java.name}")
        when(result){
            is TextItemAnswerResult -> result
            else -> {
                Log.d("PRE_SELECTION", "Default value is null: $result")
                // A missing default ends the branch with null; an empty default string is still
                // resolved and wrapped.
                val defaultValue = formItem.defaultTextAnswer
                if (defaultValue == null) {
                    null
                } else {
                    // Placeholders in the default are resolved against the current session, so the
                    // same form can prefill different text per session.
                    val defaultResolved = viewModel.resolve(defaultValue, appServiceResponse.session)
                    Log.d("PRE_SELECTION", "Resolved: $defaultResolved")
                    TextItemAnswerResult(
                        answerValue = defaultResolved
                    )
                }
            }
        }
    }
    is FormItem.SecureItem -> {
        // Secure values are kept out of the log
        Log.d("PRE_SELECTION", "Step Result of type: ${result?.javaClass?.name} for type: ${com.melvizo.privomex.plugin.forms.view.items.text.TextItemAnswerResult::class.java.name}")
        // This fully qualified name is the same TextItemAnswerResult class that is imported above,
        // so secure and plain text items share one answer type.
        when(result){
            is com.melvizo.privomex.plugin.forms.view.items.text.TextItemAnswerResult -> result
            else -> {
                Log.d("PRE_SELECTION", "Default value is null")
                val defaultValue = formItem.defaultTextAnswer
                if (defaultValue == null) {
                    null
                } else {
                    val defaultResolved = viewModel.resolve(defaultValue, appServiceResponse.session)
                    Log.d("PRE_SELECTION", "Resolved secure default value")
                    com.melvizo.privomex.plugin.forms.view.items.text.TextItemAnswerResult(
                        defaultResolved
                    )
                }
            }
        }
    }
    is FormItem.AlphaNumericIdentifierItem -> {
        // Alphanumeric identifiers reuse the text answer type; createView casts the result to
        // TextItemAnswerResult for AlphaNumericIdentifierStep.
        Log.d("PRE_SELECTION", "Step Result: $result of type: ${result?.javaClass?.name} for type: ${TextItemAnswerResult::class.java.name}")
        when(result){
            is TextItemAnswerResult -> result
            else -> {
                Log.d("PRE_SELECTION", "Default value is null: $result")
                val defaultValue = formItem.defaultTextAnswer
                if (defaultValue == null) {
                    null
                } else {
                    val defaultResolved = viewModel.resolve(defaultValue, appServiceResponse.session)
                    Log.d("PRE_SELECTION", "Resolved: $defaultResolved")
                    TextItemAnswerResult(
                        answerValue = defaultResolved
                    )
                }
            }
        }
    }
    is FormItem.NumberItem -> {
        Log.d("PRE_SELECTION", "Step Result: $result of type: ${result?.javaClass?.name} for type: ${NumberItemAnswerResult::class.java.name}")
        when(result){
            is NumberItemAnswerResult -> result
            else -> {
                Log.d("PRE_SELECTION", "Default value is null: $result")
                val defaultValue = formItem.defaultTextAnswer
                if (defaultValue == null) {
                    null
                } else {
                    val defaultResolved = viewModel.resolve(defaultValue, appServiceResponse.session)
                    Log.d("PRE_SELECTION", "Resolved: $defaultResolved")
                    // The resolved default is stored as text in enteredValue; no numeric parsing
                    // happens at this point.
                    NumberItemAnswerResult(
                        enteredValue = defaultResolved
                    )
                }
            }
        }
    }
    is FormItem.TimeItem -> {
        // An unparseable default falls back to the current time
        val defaultValue = formItem.defaultTextAnswer?.let {
            // The default is first resolved against the session and then normalised to local
            // time text. That formatted text is what the later resolve receives.
            val date = try {
                // If resolving or parseTime throws, the catch below swaps in the current time, so
                // a default such as text that parseTime cannot read still yields a prefilled time
                // of now rather than an error.
                viewModel.resolve(it, appServiceResponse.session).parseTime()
            } catch (e: Exception) {
                Date()
            }
            // The whole let block runs before the result check, so the default is resolved and
            // parsed even when a stored TimeItemAnswerResult will be returned unchanged.
            formatLocalTime(date)
        }
        Log.d("PRE_SELECTION", "Step Result: $result of type: ${result?.javaClass?.name} for type: ${TimeItemAnswerResult::class.java.name}")
        when(result){
            is TimeItemAnswerResult -> result
            else -> {
                Log.d("PRE_SELECTION", "Default value is null: $result")
                if (defaultValue == null) {
                    null
                } else {
                    // The already formatted local time text goes through resolve a second time
                    // before parsing.
                    val defaultResolved = viewModel.resolve(defaultValue, appServiceResponse.session)
                    Log.d("PRE_SELECTION", "Resolved: $defaultResolved")
                    // The text is read back with the SHORT time style of the default locale, so
                    // the pattern that formatLocalTime writes and the one parsed here have to
                    // agree for the prefill to round trip.
                    TimeItemAnswerResult(
                        enteredTime = DateFormat.getTimeInstance(
                            DateFormat.SHORT,
                            Locale.getDefault()
                        ).parse(defaultResolved) ?: Date()
                    )
                }
            }
        }
    }
    is FormItem.DateItem -> {
        // An unparseable default falls back to the current date
        val defaultValue = formItem.defaultTextAnswer?.let {
            // As with time items, the default is resolved against the session and then
            // normalised to local date text.
            val date = try {
                // Same fallback as for time items: any exception from resolving or parseDate turns
                // the default into today's date.
                viewModel.resolve(it, appServiceResponse.session).parseDate()
            } catch (e: Exception) {
                Date()
            }
            // As with time items, this runs even when a stored DateItemAnswerResult exists and is
            // returned unchanged.
            formatLocalDate(date)
        }
        Log.d("PRE_SELECTION", "Step Result: $result of type: ${result?.javaClass?.name} for type: ${DateItemAnswerResult::class.java.name}")
        when(result){
            is DateItemAnswerResult -> result
            else -> {
                Log.d("PRE_SELECTION", "Default value is null: $result")
                if (defaultValue == null) {
                    null
                } else {
                    val defaultResolved = viewModel.resolve(defaultValue, appServiceResponse.session)
                    Log.d("PRE_SELECTION", "Resolved: $defaultResolved")
                    // Parsing uses the MEDIUM date style of the default locale, so
                    // formatLocalDate's output has to match that style for the default date to
                    // come back intact.
                    DateItemAnswerResult(
                        enteredDate = DateFormat.getDateInstance(
                            DateFormat.MEDIUM,
                            Locale.getDefault()
                        ).parse(defaultResolved) ?: Date()
                    )
                }
            }
        }
    }
    is FormItem.EmailItem -> {
        Log.d("PRE_SELECTION", "Step Result: $result of type: ${result?.javaClass?.name} for type: ${EmailItemAnswerResult::class.java.name}")
        when(result){
            is EmailItemAnswerResult -> result
            else -> {
                Log.d("PRE_SELECTION", "Default value is null: $result")
                val defaultValue = formItem.defaultTextAnswer
                if (defaultValue == null) {
                    null
                } else {
                    val defaultResolved = viewModel.resolve(defaultValue, appServiceResponse.session)
                    Log.d("PRE_SELECTION", "Resolved: $defaultResolved")
                    // The resolved default becomes enteredValue as plain text.
                    EmailItemAnswerResult(
                        enteredValue = defaultResolved
                    )
                }
            }
        }
    }
    is FormItem.LocationItem -> {
        Log.d("PRE_SELECTION", "Step Result: $result of type: ${result?.javaClass?.name} for type: ${LocationItemAnswerResult::class.java.name}")
        when(result){
            is LocationItemAnswerResult -> result
            else -> {
                Log.d("PRE_SELECTION", "Default value is null: $result")
                val defaultValue = formItem.defaultTextAnswer
                if (defaultValue == null) {
                    null
                } else {
                    val defaultResolved = viewModel.resolve(defaultValue, appServiceResponse.session)
                    Log.d("PRE_SELECTION", "Resolved: $defaultResolved")
                    // The resolved default is stored as the location answer text.
                    LocationItemAnswerResult(
                        answer = defaultResolved
                    )
                }
            }
        }
    }
    is FormItem.MultipleSelectionItem -> {
        Log.d("PRE_SELECTION", "Step Result: $result of type: ${result?.javaClass?.name} for type: ${MultipleSelectionItemAnswerResult::class.java.name}")
        when(result){
            is MultipleSelectionItemAnswerResult -> result
            else -> {
                Log.d("PRE_SELECTION", "Default value is null: $result")
                val defaultValue = formItem.defaultTextAnswer
                if (defaultValue == null) {
                    null
                } else {
                    // resolve is called here only to build the log message; its return value is
                    // not kept.
                    Log.d("PRE_SELECTION", "Resolved: ${viewModel.resolve(defaultValue, appServiceResponse.session)}")
                    // The style follows selectionType: exactly "multiple" gives MULTIPLE_CHOICE,
                    // and any other value, null included, gives SINGLE_CHOICE. This is the same
                    // test createView uses to choose between MultipleSelectionStep and
                    // MultipleSelectionStep2.
                    MultipleSelectionItemAnswerResult(
                        // The resolved default is only logged; no items are preselected
                        answer = if (formItem.selectionType == "multiple")
                            MultipleSelectionItemAnswerResult.AnswerStyle.MULTIPLE_CHOICE
                        else
                            MultipleSelectionItemAnswerResult.AnswerStyle.SINGLE_CHOICE,
                        items = listOf()
                    )
                }
            }
        }
    }
    // Section items carry no answer
    is FormItem.SectionItem -> null

}

/**
 * Workflow step for a single FormItem; id is the step identifier that AnswerStep requires, and
 * formItem decides which fragment createView builds.
 */
class FormItemStep(
    val formItem: FormItem,
    override val id: String,
) : AnswerStep {

    /**
     * Going back never skips this step, so a back action always returns to the question.
     */
    override fun shouldSkipOnBackAction(): Boolean = false

    /**
     * Each branch builds a new EmailStepView with no image and no title. The button label passes
     * through translate twice, so whatever the first lookup of "Next" returns is looked up again.
     * Branches that take an answer pass the helper's output through an as? cast to the fragment's
     * answer type; the helper returns that type or null for the matching FormItem, so the cast
     * keeps it. Section items get no result at all.
     */
    override fun createView(
        result: AnswerResult?,
        services: AppDependencies,
        appServiceResponse: AppServiceResponse
    ): BaseStepFragment = when (formItem) {
        is FormItem.TextItem ->  TextItemStep(
            mainStepView = EmailStepView(
                imageUrl = null,
                title = null,
                buttonTitle = services.localization.translate(services.localization.translate("Next")),
                services = services,
            ),
            formItem = formItem,
            result = getStepResultOrPrefill(formItem, result, services.viewModel, appServiceResponse) as? TextItemAnswerResult
        )
        is FormItem.SectionItem ->  FormSectionStep(
            mainStepView = EmailStepView(
                imageUrl = null,
                title = null,
                buttonTitle = services.localization.translate(services.localization.translate("Next")),
                services = services,
            ),
            formItem = formItem
        )
        is FormItem.NumberItem ->  NumberStep (
            mainStepView = EmailStepView(
                imageUrl = null,
                title = null,
                buttonTitle = services.localization.translate(services.localization.translate("Next")),
                services = services,
            ),
            formItem = formItem,
            result = getStepResultOrPrefill(formItem, result, services.viewModel, appServiceResponse) as? NumberItemAnswerResult
        )
        is FormItem.LocationItem ->  LocationStep (
            mainStepView = EmailStepView(
                imageUrl = null,
                title = null,
                buttonTitle = services.localization.translate(services.localization.translate("Next")),
                services = services,
            ),
            formItem = formItem,
            result = getStepResultOrPrefill(formItem, result, services.viewModel, appServiceResponse) as? LocationItemAnswerResult
        )
        is FormItem.MultipleSelectionItem ->
            when(formItem.selectionType == "multiple"){
                // Only selectionType exactly equal to "multiple" uses MultipleSelectionStep; every
                // other value goes to MultipleSelectionStep2. Both receive a prefill built by the
                // same helper branch, whose style matches this choice.
                true -> MultipleSelectionStep(
                    mainStepView = EmailStepView(
                        imageUrl = null,
                        title = null,
                        buttonTitle = services.localization.translate(services.localization.translate("Next")),
                        services = services,
                    ),
                    formItem = formItem,
                    result = getStepResultOrPrefill(formItem, result, services.viewModel, appServiceResponse) as? MultipleSelectionItemAnswerResult
                )
                else -> MultipleSelectionStep2(
                    mainStepView = EmailStepView(
                        imageUrl = null,
                        title = null,
                        buttonTitle = services.localization.translate(services.localization.translate("Next")),
                        services = services,
                    ),
                    formItem = formItem,
                    result = getStepResultOrPrefill(formItem, result, services.viewModel, appServiceResponse) as? MultipleSelectionItemAnswerResult
                )
            }
        is FormItem.AlphaNumericIdentifierItem ->  AlphaNumericIdentifierStep (
            mainStepView = EmailStepView(
                imageUrl = null,
                title = null,
                buttonTitle = services.localization.translate(services.localization.translate("Next")),
                services = services,
            ),
            formItem = formItem,
            result = getStepResultOrPrefill(formItem, result, services.viewModel, appServiceResponse) as? TextItemAnswerResult
        )
        is FormItem.SecureItem ->  FormSecureStep (
            mainStepView = EmailStepView(
                imageUrl = null,
                title = null,
                buttonTitle = services.localization.translate(services.localization.translate("Next")),
                services = services,
            ),
            formItem = formItem,
            result = getStepResultOrPrefill(formItem, result, services.viewModel, appServiceResponse) as? TextItemAnswerResult
        )
        is FormItem.TimeItem ->  TimeItemStep (
            mainStepView = EmailStepView(
                imageUrl = null,
                title = null,
                buttonTitle = services.localization.translate(services.localization.translate("Next")),
                services = services,
            ),
            formItem = formItem,
            result = getStepResultOrPrefill(formItem, result, services.viewModel, appServiceResponse) as? TimeItemAnswerResult
        )
        is FormItem.DateItem -> FormDateStep (
            mainStepView = EmailStepView(
                imageUrl = null,
                title = null,
                buttonTitle = services.localization.translate(services.localization.translate("Next")),
                services = services,
            ),
            formItem = formItem,
            result = getStepResultOrPrefill(formItem, result, services.viewModel, appServiceResponse) as? DateItemAnswerResult
        )
        is FormItem.EmailItem -> FormEmailStep(
            mainStepView = EmailStepView(
                imageUrl = null,
                title = null,
                buttonTitle = services.localization.translate(services.localization.translate("Next")),
                services = services,
            ),
            formItem = formItem,
            result = getStepResultOrPrefill(formItem, result, services.viewModel, appServiceResponse) as? EmailItemAnswerResult
        )
    }
}
