package app.callbacks;

import com.melvizo.plugin.forms.FormStep;

import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Builds a form step's part on the UI thread once its items are known (FormStep.setItems posts it
 * through Activity.runOnUiThread).
 */
public final class BuildFormPartRunnable implements Runnable {
    public final FormStep formStep;
    public final List stepList;
    public final String title;
    public final Ref.ObjectRef optional;

    public BuildFormPartRunnable(FormStep formStep, List stepList, String title, Ref.ObjectRef optional) {
        this.formStep = formStep;
        this.stepList = stepList;
        this.title = title;
        this.optional = optional;
    }

    @Override
    public final void run() {
        FormStep.buildFormPart(formStep, stepList, title, optional);
    }
}
