/*
 * Builds the screen for a step of unknown type: createView puts the given title, message and
 * button text into an EmailStepView and shows it as a NoInputDisplayView. The texts are shown as
 * passed, with no localization lookup, and the answer result and app response are ignored.
 */
package notsupported;

import app.container.AppDependencies;
import app.workflow.step.AnswerStep;

import com.melvizo.privomex.NoInputDisplayView;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;

import ui.workflowstep.Alignment;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

/**
 * Stands for a step whose type this app does not know: it tells so and lets the user go on.
 */
public final class NotSupportedStep2 implements AnswerStep {
    public final String id;
    public final String title;
    public final String message;
    public final String nextButtonText;

    public NotSupportedStep2(String id, String title, String message, String nextButtonText) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.nextButtonText = nextButtonText;
    }

    @Override
    public BaseStepFragment createView(AnswerResult result, AppDependencies services, AppServiceResponse appServiceResponse) {
        return new NoInputDisplayView(new EmailStepView(title, message, nextButtonText, services, null, null,
                Alignment.CENTER, Alignment.END));
    }

    @Override
    public boolean shouldSkipOnBackAction() {
        return false;
    }

    @Override
    public String getId() {
        return id;
    }
}
