/*
 * Shows a read-only section label inside a form as a workflow step. It never collects input:
 * validation always passes and its output is always an EmptyAnswerResult.
 */
package com.melvizo.plugin.forms;

import android.content.Context;

import androidx.annotation.NonNull;

import ui.workflowstep.EmailStepView;

import app.ui.action.ActionButtonFactory;

import app.forms.ReadOnlyTextPart;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * An Form section item, for displaying only in forms
 */
public final class FormSectionStep extends FormPluginStep {
    public final EmailStepView stepConfiguration;
    /**
     * Null until setupViews runs with a context.
     */
    public ReadOnlyTextPart sectionItemPart;
    public final FormItem.SectionItem formItem2;

    public FormSectionStep(EmailStepView stepConfiguration, FormItem.SectionItem formItem) {
        super(formItem, stepConfiguration);
        Intrinsics.checkNotNullParameter(stepConfiguration, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(formItem, "formItem");
        this.stepConfiguration = stepConfiguration;
        this.formItem2 = formItem;
    }

    @Override
    public boolean isValidInput() {
        // Always true, so a section never blocks continuing.
        return true;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        Context context = this.getContext();
        if (context != null) {
            ActionButtonFactory viewFactory = this.stepConfiguration.stepView.viewFactory;
            // A null label is shown as empty text.
            String label = this.formItem2.getLabel();
            if (label == null) {
                label = "";
            }

            // The part gets only the label; any hint or placeholder on the item is not shown.
            this.sectionItemPart = new ReadOnlyTextPart(context, viewFactory, label);
            this.getContent().addContent(this.sectionItemPart);
        }

    }

    @NonNull
    @Override
    public FormItem getFormItem() {
        return this.formItem2;
    }

    @Override
    public AnswerResult getStepOutput() {
        // No value is stored for a section, whatever the item holds.
        return new EmptyAnswerResult();
    }
}
