package app.workflow.step;

import app.container.AppDependencies;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;

import ui.workflowstep.BaseStepFragment;

public interface AnswerStep {
    /**
     * When true, a back action passes over this step.
     */
    boolean shouldSkipOnBackAction();

    /**
     * Builds the fragment that shows this step.
     */
    public BaseStepFragment createView(AnswerResult answerResult, AppDependencies appDependencies, AppServiceResponse appServiceResponse);

    public String getId();
}
