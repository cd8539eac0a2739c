/*
 * Drives a multi-step flow hosted in one fragment. It keeps the loaded response, the ids of steps
 * shown so far and a back history, and asks the StepNavigator to render steps into the fragment's
 * child manager. Forward moves, going back, restarting and finishing all pass through here. A
 * modal step runs in a separate activity launched with a copy of the response, and handleResult
 * matches the modal's result to a stored completion. The fragment reference, appState and
 * modalLauncher must be set before most methods run; reading an unset one throws.
 */
package app.workflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.FileAnswerResult;
import com.melvizo.privomex.model.result.FileInformation;
import com.melvizo.privomex.model.step.Step;
import com.melvizo.privomex.ui.AppActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import parcel.ParcelInteractor;
import files.FileHandler;
import app.task.Task;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WorkflowNavigator {

    public final Context context;
    public final ParcelInteractor navigationConfig;
    public final StepNavigator stepNavigator;
    public final FileHandler fileHandler;
    public final CurrentStepHolder authenticationController;
    public final app.template.TemplateResolver networkService;
    /**
     * Back history of step ids, newest last. onBackPressed pops from its end and resetFlow empties
     * it.
     */
    public final ArrayList stepHistory;
    /**
     * Ids of steps shown since the last reset, in insertion order; resetFlow deletes each one's
     * saved answer.
     */
    public final LinkedHashSet completedStepIds;
    /**
     * Completions keyed by modal step id. handleResult removes a completion as it runs it, so each
     * one runs at most once.
     */
    public final LinkedHashMap pendingResults;

    /**
     * Created once and passed to every render call, so step callbacks reach this navigator.
     */
    public final NavigationSignal flowSignal;
    public ActivityResultLauncher<Intent> modalLauncher;
    /**
     * Id of the step the flow starts from; null makes showStepByName use the response's entry
     * point. It is also returned as SELECTED_ENTRYPOINT when the activity finishes.
     */
    public String selectedEntrypoint;
    /**
     * When true, going back from the first step never closes the whole app.
     */
    public boolean isNested;
    /**
     * Chooses between finishing the activity and restarting the flow when it ends. It is also
     * passed to the step navigator as the replace-current flag.
     */
    public boolean finishOnBack;
    public AppServiceResponse appState;
    /**
     * Held weakly so the navigator does not keep a destroyed fragment alive.
     */
    public WeakReference<Fragment> fragmentRef;

    public WorkflowNavigator(
            Context context,
            ParcelInteractor navigationConfig,
            StepNavigator stepNavigator,
            FileHandler fileHandler,
            CurrentStepHolder authenticationController,
            app.template.TemplateResolver networkService,
            InterceptedNetworkService interceptedNetworkService) {


        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        Intrinsics.checkNotNullParameter(authenticationController, "authenticationController");
        Intrinsics.checkNotNullParameter(interceptedNetworkService, "interceptedNetworkService");

        this.context = context;
        this.navigationConfig = navigationConfig;
        this.stepNavigator = stepNavigator;
        this.fileHandler = fileHandler;
        this.authenticationController = authenticationController;
        this.networkService = networkService;
        this.stepHistory = new ArrayList();
        this.completedStepIds = new LinkedHashSet();
        this.pendingResults = new LinkedHashMap();
        this.flowSignal = new NavigationSignal(this);

        // Runs when the intercepted network service calls back; its Task argument is not used.
        final class AuthenticationInterceptor extends Lambda implements Function1 {

            @Override
            public Object invoke(Object o) {
                Task task = (Task) o;
                Intrinsics.checkNotNullParameter(task, "<anonymous parameter 0>");
                WorkflowNavigator workFlowNavigator = WorkflowNavigator.this;
                AppServiceResponse appState = workFlowNavigator.appState ;
                // Nothing happens before a response is loaded, or when the response has no
                // authentication step.
                if (appState != null) {
                    CurrentStepHolder controller = workFlowNavigator.authenticationController;

                    Objects.requireNonNull(controller);
                    Step step = appState.getAuthenticationStep();

                    if (step != null) {
                        // Opens the authentication modal, keeping the current task, only when no
                        // authentication step is current. Storing the step afterwards means a
                        // second callback opens no second modal.
                        if ((Step) controller.currentStep.get() == null) {
                            workFlowNavigator.openModalStep(step.getId(), false);
                            AtomicReference reference = controller.currentStep;
                            reference.set(step);
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            public AuthenticationInterceptor() {
                super(1);
            }

        }
        interceptedNetworkService.setAuthCallback(new AuthenticationInterceptor());
    }

    /**
     * Returns null once the fragment has been collected, and callers then do nothing. Throws if no
     * fragment was ever set.
     */
    public final FragmentManager getFragmentManager() {

        WeakReference reference = this.fragmentRef;
        FragmentManager result;
        if (reference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            throw null;
        } else {
            Fragment fragment = (Fragment)reference.get();
            if (fragment == null) {
                result = null;
            } else {
                result = fragment.getChildFragmentManager();
            }

            return result;
        }
    }

    /**
     * Finishes the activity with the code when finishOnBack is set; otherwise the flow restarts
     * from its entry point, sliding left to right. In both cases clearIfCurrent is then called
     * with the entry id.
     */
    public final void finishWithResult(int intent) {

        if (finishOnBack) {
            finishActivity(intent);
        } else if (finishOnBack) {
            finishActivity(0);
        } else {
            resetFlow(StepNavigator.TransitionDirection.LEFT_TO_RIGHT);
        }

        authenticationController.clearIfCurrent(selectedEntrypoint);
    }

    /**
     * Shows the step with the given id, or the entry point for a null id, and records its id as
     * completed. Does nothing when the fragment is gone and throws when appState is unset.
     */
    public final void showStep(String string, StepNavigator.TransitionDirection dire) {

        FragmentManager childFragmentManager = this.getFragmentManager();
        if (childFragmentManager != null) {
            StepNavigator navigator = stepNavigator;
            AppServiceResponse appState = this.appState;
            if (appState != null) {
                Step result = navigator.showStepByName(childFragmentManager,
                            appState, string, isNested, true,
                            finishOnBack, dire, flowSignal);

                if (result != null) {
                    // A null result means the flow finished instead, so nothing is recorded.
                    completedStepIds.add(result.getId());
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("appState");
                throw null;
            }
        }
    }

    /**
     * Starts the given step in a new activity through modalLauncher, passing a copy of the
     * response and the navigation config. appState is checked before the intent is built, and
     * modalLauncher is checked only after.
     */
    public final void openModalStep(String stepId, final boolean resetTask) {

        Intrinsics.checkNotNullParameter(stepId, "stepId");

        Context context = this.context;
        AppServiceResponse server = this.appState;
        if (server == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appState");
            throw null;
        }

        ActivityResultLauncher<Intent> modal = this.modalLauncher;
        AppServiceResponse newServer = server.copy();
        Intent intent = AppActivity.IntentBuilder.createIntent(context, newServer, navigationConfig, stepId, null,
                Boolean.TRUE, resetTask);

        if (modal == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modalLauncher");
            throw null;
        }
        modal.launch(intent);
    }

    /**
     * Clears every answer given since the last reset and deletes the stored files of file answers.
     * It then empties both the completed set and the history and shows the entry step again.
     */
    public final void resetFlow(StepNavigator.TransitionDirection direction) {

        Iterator<String> iterator = completedStepIds.iterator();

        // For example, with completed ids a and b where b holds two uploaded files, both answers
        // are removed and the two files deleted.
        while (iterator.hasNext()) {

            String stepId = iterator.next();
                AppServiceResponse response = appState;
                if (response != null) {
                    Session session = response.getSession();
                    FileHandler fileHandler = this.fileHandler;
                    Map<String, AnswerResult> results = session.getResults();
                    AnswerResult result = results.remove(stepId);
                    if(result instanceof FileAnswerResult) {
                        FileAnswerResult fileResult = (FileAnswerResult) result;
                        Iterator fileIterator = fileResult.getFiles().iterator();
                        while (fileIterator.hasNext()) {
                            FileInformation file = (FileInformation) fileIterator.next();
                            File storageFile = fileHandler.getFile(file.getFilePath());
                            storageFile.delete();
                        }
                    } else {
                        boolean z =  result instanceof AnswerResult;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("appState");
                    throw null;
                }
        }

        completedStepIds.clear();
        stepHistory.clear();
        showStep(selectedEntrypoint, direction);
    }

    /**
     * Goes back to the last step in the history, skipping steps marked terminal. With nothing to
     * go back to, it leaves the app or finishes the flow.
     */
    public final void onBackPressed() {

        StepNavigator.TransitionDirection direction =
                StepNavigator.TransitionDirection.LEFT_TO_RIGHT;

        Step stepResponse;
        // The popped id is the step to return to: history [a, b, c] pops c, shows c and leaves [a,
        // b].
        String lastStepId = (String) CollectionsKt.removeLastOrNull(stepHistory);

        if (lastStepId != null) {

            AppServiceResponse appServiceResponse = appState;
            if (appServiceResponse == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appState");
                throw null;
            }
            stepResponse = appServiceResponse.getStep(lastStepId);

            if (stepResponse == null) {
                stepResponse = null;
            } else {
                // Skip over steps that should not be shown again when going back.
                while (stepNavigator.isTerminal(stepResponse)) {

                    // Each skipped step pops one more id. With [a, b] where b is terminal, b is
                    // dropped and a is shown.
                    String entryPoint = (String) CollectionsKt.removeLastOrNull(stepHistory);

                    if (entryPoint != null) {

                        AppServiceResponse appServiceResp = appState;

                        if (appServiceResp == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appState");
                            throw null;
                        }
                        stepResponse = appServiceResp.getStep(entryPoint);

                        if (stepResponse != null) {

                            continue;
                        } else {

                            // An id with no step in the response ends the search and is treated as
                            // nothing to go back to.
                            break;
                        }
                    } else {

                        stepResponse = null;
                        break;
                    }
                }
            }
        } else {

            stepResponse = null;
        }

        if (stepResponse == null) {

            // In a root flow there is nothing behind the first step, so the whole task is moved
            // back and finished.
            if (!isNested) {

                WeakReference fragmentReference = fragmentRef;
                if (fragmentReference != null) {
                    Fragment fragmentResponse = (Fragment) fragmentReference.get();
                    Object exitResult = null;

                    if (fragmentResponse != null) {
                        Activity activity = fragmentResponse.getActivity();
                        if (activity != null) {

                            activity.moveTaskToBack(true);
                            activity.finishAffinity();
                            exitResult = Unit.INSTANCE;
                        }
                    }

                    if (exitResult == null) {

                        // If neither the fragment nor its activity is available, the process
                        // exits.
                        System.exit(0);
                        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                    }

                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fragment");
                    throw null;
                }

            } else if (finishOnBack) {

                // A nested flow finishes with RESULT_CANCELED only when finishOnBack is set;
                // otherwise the press does nothing.
                finishWithResult(Activity.RESULT_CANCELED);
            }


        } else {

            FragmentManager childFragmentManager = this.getFragmentManager();
            if (childFragmentManager == null) {
                // Without a live fragment nothing is shown, and the id already popped stays
                // popped.
                return;
            }

            Step prevStep;
            ArrayList<String> history = this.stepHistory;
            // The step now at the end of the history, if any, comes before the target. It is only
            // read here, not removed.
            String prevStepId = (String)(history.isEmpty() ? null : history.get(history.size() - 1));

            if (prevStepId != null) {

                AppServiceResponse currentState = this.appState;
                if (currentState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appState");
                    throw null;
                }

                prevStep = currentState.getStep(prevStepId);

            } else {
                prevStep = null;
            }

            // With no earlier step, the target is shown directly by id, and whether the history is
            // now empty is passed as the add-to-back-stack argument.
            if (prevStep == null) {

                StepNavigator navigator = this.stepNavigator;
                AppServiceResponse state = this.appState;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appState");
                    throw null;
                }

                navigator.showStepByName(childFragmentManager, state, stepResponse.getId(),
                        this.isNested, this.stepHistory.isEmpty(), this.finishOnBack,
                        direction, this.flowSignal);
            } else {

                // Otherwise the earlier step is replayed with its saved answer and back navigation
                // set, so showStep reaches the target again through that step's links instead of
                // by id.
                StepNavigator navigator = this.stepNavigator;
                AppServiceResponse state = this.appState;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appState");
                    throw null;
                }

                AppServiceResponse resultsState = this.appState;
                if (resultsState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appState");
                    throw null;
                }

                Map<String, AnswerResult> results = resultsState.getSession().getResults();
                String previousId = prevStep.getId();
                AnswerResult previousResult = (AnswerResult) results.get(previousId);

                if (!(previousResult instanceof AnswerResult)) {
                    previousResult = null;
                }

                // Because isBackNavigation is true, the target's own saved answer is kept rather
                // than cleared.
                navigator.showStep(childFragmentManager, state, prevStep, previousResult,
                        this.isNested, this.finishOnBack, direction, true, this.flowSignal);
            }

            // Recorded as completed so that a later reset clears its answer.
            this.completedStepIds.add(stepResponse.getId());
        }

    }

    /**
     * The result of a modal flow, which finishes with the id of its step as SELECTED_ENTRYPOINT:
     * the completion a modal link left for that step learns whether the modal ended with
     * RESULT_OK, and an authentication modal for it is no longer the current one.
     */
    public final void handleResult(ActivityResult result) {
        Intent data = result.getData();
        // Result data without the id gives a null key, and both the completion lookup and the
        // clearing then use null.
        String stepId = data != null ? data.getStringExtra("SELECTED_ENTRYPOINT") : null;
        Function1<Boolean, Unit> completion = (Function1<Boolean, Unit>) pendingResults.remove(stepId);
        if (completion != null) {
            // For example, a modal that finishes with RESULT_OK passes true; any other code,
            // including a cancel, passes false.
            completion.invoke(result.getResultCode() == Activity.RESULT_OK);
        }
        authenticationController.clearIfCurrent(stepId);
    }

    /**
     * The listener StepFlowController hands every step callback: it leads back to this navigator.
     */
    public static final class NavigationSignal implements StepNavigator.NavigationListener {
        public final WorkflowNavigator navigator;

        public NavigationSignal(WorkflowNavigator navigator) {
            this.navigator = navigator;
        }
    }

    /**
     * Sets the code and the entry step id as the activity result and finishes the activity. Throws
     * if no fragment was ever set, and does nothing once the fragment or its activity is gone.
     */
    public final void finishActivity(int code) {

        WeakReference fragmentReference = this.fragmentRef;
        if (fragmentReference != null) {
            Fragment fragment = (Fragment) fragmentReference.get();

            if (fragment != null) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("SELECTED_ENTRYPOINT", this.selectedEntrypoint);
                    activity.setResult(code, intent);
                    activity.finish();
                }
            }

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            throw null;
        }
    }
}
