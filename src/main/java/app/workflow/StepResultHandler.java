/*
 * Runs when a step produces an answer and moves the owning WorkflowNavigator on to the next step.
 * It pushes the current step's id onto the history and asks the StepNavigator to show the step
 * that follows from the answer, with a right-to-left transition. The id of the step that was shown
 * is then recorded as completed.
 */
package app.workflow;

import androidx.fragment.app.FragmentManager;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.step.Step;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StepResultHandler extends Lambda<Unit> implements Function1<AnswerResult, Unit> {
    public final Step step;
    public final StepNavigator.NavigationListener owner;

    public StepResultHandler(StepNavigator.NavigationListener owner, Step step) {
        super(1);
        this.owner = owner;
        this.step = step;
    }

    @Override
    public Unit invoke(AnswerResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // owner must be a WorkflowNavigator.NavigationSignal, or this cast throws
        // ClassCastException.
        WorkflowNavigator.NavigationSignal navigationSignal = (WorkflowNavigator.NavigationSignal) this.owner;
        Step step = this.step;
        Objects.requireNonNull(navigationSignal);
        Intrinsics.checkNotNullParameter(step, "step");
        WorkflowNavigator navigator = navigationSignal.navigator;
        // With no fragment manager the answer is dropped: the history is left untouched and
        // nothing is shown.
        FragmentManager fragmentManager = navigator.getFragmentManager();
        if (fragmentManager != null) {
            // Pushed before showStep, so the history holds the step being left even when showStep
            // returns null.
            navigator.stepHistory.add(step.getId());
            StepNavigator stepNavigator = navigator.stepNavigator;
            AppServiceResponse appState = navigator.appState;
            // appState is late-initialised. Calling before it is set throws
            // UninitializedPropertyAccessException, after the history entry above has already been
            // added.
            if (appState != null) {
                Step nextStep = stepNavigator.showStep(fragmentManager, appState, step, result, navigator.isNested,
                        navigator.finishOnBack, StepNavigator.TransitionDirection.RIGHT_TO_LEFT, false,
                        navigator.flowSignal);
                // Only a non-null step returned by showStep has its id added to completedStepIds.
                if (nextStep != null) {
                    navigator.completedStepIds.add(nextStep.getId());
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("appState");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
