/*
 * Wraps a step and its navigation listener as a no-argument Kotlin function that, when invoked,
 * sends the owning flow back one step and returns Unit.
 */
package app.workflow;

import com.melvizo.privomex.model.step.Step;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StepCompletionAction extends Lambda implements Function0 {
    public final Step step;
    public final StepNavigator.NavigationListener listener;

    public StepCompletionAction(StepNavigator.NavigationListener navigationListener, Step step) {
        super(0);
        this.listener = navigationListener;
        this.step = step;
    }

    @Override
    public final Object invoke() {
        StepNavigator.NavigationListener navigationListener = this.listener;
        Step step = this.step;
        // The listener is the flow's NavigationSignal, as StepFlowController gives every callback.
        WorkflowNavigator.NavigationSignal stepListener = (WorkflowNavigator.NavigationSignal) navigationListener;
        // getClass and the following check throw NullPointerException if the listener or the step
        // is null, before navigation runs.
        stepListener.getClass();
        Intrinsics.checkNotNullParameter(step, "step");
        // Goes back in the flow that owns this listener.
        stepListener.navigator.onBackPressed();
        return Unit.INSTANCE;
    }
}
