package app.forms

import app.container.AppDependencies
import com.melvizo.privomex.model.answer.choice.Choice
import com.melvizo.privomex.plugin.forms.model.FormItem
import com.melvizo.privomex.plugin.forms.view.items.date.DateItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.email.EmailItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.location.LocationItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.multiple_selection.MultipleSelectionItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.number.NumberItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.text.TextItemAnswerResult
import com.melvizo.privomex.plugin.forms.view.items.time.TimeItemAnswerResult
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView
import java.util.Date

/*
 * FormItemStep builds each item's view, its configuration and its prefilled answer with named
 * arguments (mainStepView, formItem, result; imageUrl, title, buttonTitle, services; answerValue,
 * enteredValue, ...). The step views are Java classes, whose constructors Kotlin calls only
 * positionally, and the other classes name their parameters otherwise, so these functions take
 * the calls in that form and hand them on.
 */

/** A form item's configuration: no title or info of its own, the continue label, no image. */
fun EmailStepView(imageUrl: String?, title: String?, buttonTitle: String?, services: AppDependencies): EmailStepView =
    EmailStepView(title, null, buttonTitle, services, imageUrl)

fun TextItemStep(mainStepView: EmailStepView, formItem: FormItem.TextItem, result: TextItemAnswerResult?): BaseStepFragment =
    com.melvizo.plugin.forms.TextItemStep(mainStepView, formItem, result)

fun FormSectionStep(mainStepView: EmailStepView, formItem: FormItem.SectionItem): BaseStepFragment =
    com.melvizo.plugin.forms.FormSectionStep(mainStepView, formItem)

fun NumberStep(mainStepView: EmailStepView, formItem: FormItem.NumberItem, result: NumberItemAnswerResult?): BaseStepFragment =
    com.melvizo.plugin.forms.NumberStep(mainStepView, formItem, result)

fun LocationStep(mainStepView: EmailStepView, formItem: FormItem.LocationItem, result: LocationItemAnswerResult?): BaseStepFragment =
    com.melvizo.plugin.forms.LocationStep(mainStepView, formItem, result)

fun MultipleSelectionStep(
    mainStepView: EmailStepView,
    formItem: FormItem.MultipleSelectionItem,
    result: MultipleSelectionItemAnswerResult?
): BaseStepFragment = com.melvizo.plugin.forms.MultipleSelectionStep(mainStepView, formItem, result)

fun MultipleSelectionStep2(
    mainStepView: EmailStepView,
    formItem: FormItem.MultipleSelectionItem,
    result: MultipleSelectionItemAnswerResult?
): BaseStepFragment = com.melvizo.plugin.forms.MultipleSelectionStep2(mainStepView, formItem, result)

fun AlphaNumericIdentifierStep(
    mainStepView: EmailStepView,
    formItem: FormItem.AlphaNumericIdentifierItem,
    result: TextItemAnswerResult?
): BaseStepFragment = com.melvizo.plugin.forms.AlphaNumericIdentifierStep(mainStepView, formItem, result)

fun FormSecureStep(mainStepView: EmailStepView, formItem: FormItem.SecureItem, result: TextItemAnswerResult?): BaseStepFragment =
    com.melvizo.plugin.forms.FormSecureStep(mainStepView, formItem, result)

fun TimeItemStep(mainStepView: EmailStepView, formItem: FormItem.TimeItem, result: TimeItemAnswerResult?): BaseStepFragment =
    com.melvizo.plugin.forms.TimeItemStep(mainStepView, formItem, result)

fun FormDateStep(mainStepView: EmailStepView, formItem: FormItem.DateItem, result: DateItemAnswerResult?): BaseStepFragment =
    com.melvizo.plugin.forms.FormDateStep(mainStepView, formItem, result)

fun FormEmailStep(mainStepView: EmailStepView, formItem: FormItem.EmailItem, result: EmailItemAnswerResult?): BaseStepFragment =
    com.melvizo.plugin.forms.FormEmailStep(mainStepView, formItem, result)

fun TextItemAnswerResult(answerValue: String): TextItemAnswerResult = TextItemAnswerResult(answerResult = answerValue)

/** The number is read from the text, as the answer's one-argument constructor does. */
fun NumberItemAnswerResult(enteredValue: String): NumberItemAnswerResult = NumberItemAnswerResult(answerResult = enteredValue)

fun TimeItemAnswerResult(enteredTime: Date): TimeItemAnswerResult = TimeItemAnswerResult(answerResult = enteredTime)

fun DateItemAnswerResult(enteredDate: Date): DateItemAnswerResult = DateItemAnswerResult(answerResult = enteredDate)

fun EmailItemAnswerResult(enteredValue: String): EmailItemAnswerResult = EmailItemAnswerResult(answerResult = enteredValue)

/** A typed address has no coordinates. */
fun LocationItemAnswerResult(answer: String): LocationItemAnswerResult = LocationItemAnswerResult(address = answer)

fun MultipleSelectionItemAnswerResult(
    answer: MultipleSelectionItemAnswerResult.AnswerStyle,
    items: List<Choice>
): MultipleSelectionItemAnswerResult = MultipleSelectionItemAnswerResult(style = answer, choices = items)
