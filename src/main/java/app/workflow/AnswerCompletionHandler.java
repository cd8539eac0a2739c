/*
 * Wraps a two-argument callback that runs when an answer step finishes, and moves the workflow on.
 * The result and status arguments are cast and checked, and then control passes to the owner's
 * navigator. That navigator either finishes the activity or resets the flow, depending on its
 * finishOnBack flag. The owner must be a WorkflowNavigator.NavigationSignal.
 */
package app.workflow;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.step.Step;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AnswerCompletionHandler extends Lambda implements Function2 {
    public final StepNavigator.NavigationListener owner;
    public final Step step;

    public AnswerCompletionHandler(StepNavigator.NavigationListener navigationSignal, Step step2) {
        super(2);
        this.owner = navigationSignal;
        this.step = step2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AnswerResult result = (AnswerResult) obj;
        // The second argument must be a non-null ResultStatus. Anything else throws here, before
        // any navigation happens.
        Intrinsics.checkNotNullParameter((ResultStatus) obj2, "<anonymous parameter 1>");
        Step step = this.step;
        // The listener was stored as the general NavigationListener type, but it must actually be
        // a NavigationSignal, or this cast fails.
        WorkflowNavigator.NavigationSignal navigationSignal = (WorkflowNavigator.NavigationSignal) this.owner;
        Objects.requireNonNull(navigationSignal);
        Intrinsics.checkNotNullParameter(step, "step");
        WorkflowNavigator workflowNavigator = navigationSignal.navigator;
        // With finishOnBack set, the activity ends with result code 0. Otherwise the flow restarts
        // with a left-to-right transition.
        if (workflowNavigator.finishOnBack) {
            workflowNavigator.finishActivity(0);
        } else {
            workflowNavigator.resetFlow(StepNavigator.TransitionDirection.LEFT_TO_RIGHT);
        }
        return Unit.INSTANCE;
    }
}
