/*
 * Declares how a workflow shows steps: it tests whether a step ends the flow, and shows a step
 * either by object or by name on a FragmentManager, with a transition direction and a listener for
 * callbacks.
 */
package app.workflow;

import androidx.fragment.app.FragmentManager;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.step.Step;

public interface StepNavigator {

    public enum TransitionDirection {
        RIGHT_TO_LEFT,
        LEFT_TO_RIGHT,
        NONE
    }

    /**
     * Declares no methods; users such as StepCompletionAction cast implementations to their
     * concrete type.
     */
    interface NavigationListener {
    }

    boolean isTerminal(Step step);

    Step showStep(FragmentManager fragmentManager, AppServiceResponse appServiceResponse, Step step, AnswerResult answerResult, boolean firstOption, boolean secondOption, TransitionDirection transitionDirection, boolean thirdOption, NavigationListener navigationListener);

    Step showStepByName(FragmentManager fragmentManager, AppServiceResponse appServiceResponse, String stepName, boolean firstOption, boolean secondOption, boolean thirdOption, TransitionDirection transitionDirection, NavigationListener navigationListener);
}
