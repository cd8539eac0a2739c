/*
 * Base class for workflow steps that are built from a form item. It keeps the item and hides the
 * footer during view setup. It also reports validation errors in one of two ways.
 * showValidationError asks the subclass for a field part. If there is one, the error goes onto it;
 * if not, the error is shown as a short toast. The message text is chosen by isEmpty and filled in
 * with the item's error label.
 */
package com.melvizo.plugin.forms;

import android.content.Context;
import android.widget.Toast;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;

import app.forms.TextFieldPart2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public abstract class FormPluginStep<T extends FormItem> extends BaseStepFragment {
    public final T formItem;

    public abstract FormItem getFormItem();

    @Override
    public abstract AnswerResult getStepOutput();

    public FormPluginStep(T formItem2, EmailStepView configuration) {
        super(configuration);
        Intrinsics.checkNotNullParameter(formItem2, "formItem");
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        this.formItem = formItem2;
    }

    /**
     * Picks the "empty" or "not valid" string resource by calling isEmpty, then fills its format
     * placeholder with the item's error label. With the defaults here, isEmpty is false, so the
     * "not valid" text is used.
     */
    public String getErrorMessage() {
        String label = getFormItem().getErrorLabel();
        String message = getString(isEmpty() ? com.melvizo.privomex.plugin.forms.R.string.error_field_name_empty
                : com.melvizo.privomex.plugin.forms.R.string.error_field_name_not_valid);
        Intrinsics.checkNotNullExpressionValue(message, "if (this.isEmpty) {\n    …name_not_valid)\n        }");
        Object[] objArr = {label};
        String format = String.format(message, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        return format;
    }

    /**
     * Returning null makes showValidationError fall back to a toast, so steps without a text part
     * still show their error.
     */
    public TextFieldPart2 getFieldPart() {
        return null;
    }

    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Subclasses call super.setupViews first, so the footer is hidden before they add their
        // own content.
        getContent().hideFooter();
    }

    // Shows the error on the field part, or as a toast when the step has none
    @Override
    public final void showValidationError() {
        TextFieldPart2 fieldPart = getFieldPart();
        if (fieldPart != null) {
            fieldPart.setError(getErrorMessage());
            return;
        }
        Context context = getContext();
        // Without a context no error is shown.
        if (context != null) {
            Toast.makeText(context, getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
