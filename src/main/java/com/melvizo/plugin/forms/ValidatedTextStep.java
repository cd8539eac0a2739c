/*
 * Base for single-text form steps: subclasses supply the input text, the optional flag and a
 * regex, and isValidInput and getErrorMessage decide validity and the message from them. Empty
 * text is valid only for optional steps; otherwise a non-blank regex must match the whole text,
 * case-insensitively, and a missing, blank or uncompilable regex falls back to requiring non-blank
 * text.
 */
package com.melvizo.plugin.forms;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.plugin.forms.R;
import com.melvizo.privomex.plugin.forms.model.FormItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import ui.workflowstep.EmailStepView;

public abstract class ValidatedTextStep<T extends FormItem> extends FormPluginStep<T> {
    @Override
    public abstract AnswerResult getStepOutput();

    public abstract String getInputText();

    public abstract boolean isOptional();

    public abstract String getValidationRegex();

    public ValidatedTextStep(T formItem, EmailStepView fragmentStepConfiguration) {
        super(formItem, fragmentStepConfiguration);
    }

    @Override
    public boolean isValidInput() {
        String inputText = getInputText();

        if (inputText == null || inputText.length() == 0) {
            return isOptional();
        }

        String regexText = getValidationRegex();

        boolean regexTextIsBlank;

        if (regexText != null) {
            regexText = StringsKt.trim(regexText).toString();

            regexTextIsBlank = (regexText == null || regexText.length() == 0);
        } else {
            regexTextIsBlank = true;
        }

        if (regexTextIsBlank) {
            return isOptional() || !StringsKt.isBlank(inputText);
        } else {
            try {
                // matches() needs the whole text to match, so with "[a-z]+" the input "ABC" passes
                // but "abc1" fails.
                Pattern pattern = Pattern.compile(regexText, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(inputText);
                return matcher.matches();
            } catch (Exception e) {
                return isOptional() || !StringsKt.isBlank(inputText);
            }
        }
    }

    @Override
    public final String getErrorMessage() {
        boolean shouldDisplayGenericMessage;
        String regex = getValidationRegex();

        // The generic message from FormPluginStep appears when there is no regex or the field is
        // blank; the specific one only for non-blank text under a regex.
        if (regex == null || StringsKt.isBlank(regex)) {
            shouldDisplayGenericMessage = true;
        } else {
            String inputText = getInputText();
            boolean isFieldEmpty = (inputText == null || StringsKt.isBlank(inputText));
            shouldDisplayGenericMessage = isFieldEmpty;
        }

        if (shouldDisplayGenericMessage) {
            return super.getErrorMessage();
        } else {
            return getString(R.string.please_enter_a_valid_value);
        }
    }
}
