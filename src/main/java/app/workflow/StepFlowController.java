/*
 * Decides which workflow step to show next and puts its fragment on screen. showStepByName looks
 * up a step by id, or takes the entry point when there is no id. showStep stores the answer for
 * the current step, picks the first matching conditional link or else the plain next link, and on
 * forward moves clears any saved answer for the target. Both methods pass the chosen step to
 * renderStep, or ask the navigator behind the listener to finish when there is no step. renderStep
 * wires the fragment's callbacks to the listener, commits the fragment into the container and
 * reports the screen to analytics.
 */
package app.workflow;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.Server;
import com.melvizo.privomex.model.configuration.NavigationItem;
import com.melvizo.privomex.model.configuration.StepLink;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.model.result.FileAnswerResult;
import com.melvizo.privomex.model.result.FileInformation;
import com.melvizo.privomex.model.result.SelectedResult;
import com.melvizo.privomex.model.step.Step;

import ie.golfireland.getintogolf.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import app.analytics.AnalyticsEvent;
import app.analytics.ScreenEvent;
import app.condition.LinkEvaluator;
import app.container.AppDependencies;
import files.FileHandler;
import app.logging.ScreenLogging;
import app.router.StepRouter;
import app.task.EventTracker;
import app.template.TemplateResolver;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import net.rentarex.UrlBuilder;
import app.workflow.WorkflowNavigator.NavigationSignal;
import ui.workflowstep.BaseStepFragment;

public final class StepFlowController implements StepNavigator {

    public final StepUiMapper screenResolver;
    public final FlowDependencies dependencies;
    public final app.template.TemplateResolver componentResolver;
    public final StepRouter router;
    public final FileHandler fileHandler;
    public final app.task.EventTracker analytics;

    public StepFlowController(
            StepUiMapper screenResolver, FlowDependencies dependencies,
            app.template.TemplateResolver componentResolver, StepRouter router,
            FileHandler fileHandler, app.task.EventTracker analytics) {

        this.screenResolver = screenResolver;
        this.dependencies = dependencies;
        this.componentResolver = componentResolver;
        this.router = router;
        this.fileHandler = fileHandler;
        this.analytics = analytics;

    }

    @Override
    public boolean isTerminal(Step step) {
        // A step counts as terminal when its UI form says to skip it on back navigation.
        // WorkflowNavigator.onBackPressed uses this to pass over such steps.
        return this.screenResolver.createUiStep(step).shouldSkipOnBackAction();
    }

    @Override
    public Step showStepByName(
            FragmentManager manager, AppServiceResponse appState, final String stepId,
            boolean isParentModal, boolean addToBackStack, boolean replaceCurrent,
            TransitionDirection transition, NavigationListener signal) {

        Intrinsics.checkNotNullParameter(signal, "flowSignal");
        Intrinsics.checkNotNullParameter(this.componentResolver, "componentResolver");

        // A null id means the start of the flow, so the response's entry point is used.
        Step step = stepId == null ? appState.getEntrypointStep()
                : appState.getStep(stepId);

        // An unknown id ends the flow with RESULT_OK instead of throwing. The cast assumes the
        // listener is the navigator's NavigationSignal.
        if (step == null) {
            ((NavigationSignal)signal).navigator.finishWithResult(Activity.RESULT_OK);
        } else {

            this.renderStep(step, manager, null, appState,
                    addToBackStack, isParentModal, replaceCurrent,
                    transition, signal, false);
        }

        // Returns the step that was shown, or null when the flow finished; WorkflowNavigator
        // records a non-null result as completed.
        return step;
    }

    @Override
    public Step showStep(
            FragmentManager manager, AppServiceResponse appState, Step step, AnswerResult result,
            boolean isParentModal, boolean replaceCurrent, TransitionDirection transition,
            boolean isBackNavigation, NavigationListener signal) {

        Intrinsics.checkNotNullParameter(signal, "flowSignal");

        // Link conditions are tested through an evaluator built from the template resolver and
        // this response.
        final LinkEvaluator evaluator = new LinkEvaluator(this.componentResolver, appState);

        if (result != null) {

            Session resultSession = ((AppServiceResponse) evaluator.response).getSession();
            String resultStepId = step.getId();
            Map<String, AnswerResult> results = resultSession.getResults();

            if (!(result instanceof EmptyAnswerResult)) {
                // The answer is stored under the current step's id, replacing any earlier answer,
                // before any link is evaluated.
                results.put(resultStepId, result);
            }

        /* do nothing if result is of type Empty */

            resultSession.getResults();
        }

        TemplateResolver context = (TemplateResolver) evaluator.templateResolver;
        Session session = ((AppServiceResponse) evaluator.response).getSession();
        Iterable linksIterable = step.getLinks();
        ArrayList<StepLink.ConditionalLink> iterable
                = (ArrayList<StepLink.ConditionalLink>) CollectionsKt.filterIsInstance(linksIterable, StepLink.ConditionalLink.class);
        StepLink conditionalLink = null;
        Iterator iterator = iterable.iterator();

        while (true) {

            if (!iterator.hasNext()) {
                conditionalLink = null;
                break;
            }

            Object next = iterator.next();
            StepLink.ConditionalLink link = (StepLink.ConditionalLink)next;
            if (evaluator.matches(link, session, context)) {
                conditionalLink = link;
                break;
            }
        }

        if (conditionalLink == null) {
            // When no condition matches, the step's default next link is used, and that link may
            // also be null.
            conditionalLink = step.getLinkToNextStep();
        }

        NavigationInfo res;
        Step targetStep;

        // A link whose target id is not in the response counts as no next step.
        if (conditionalLink != null
                && (targetStep = ((AppServiceResponse) evaluator.response).getStep(
                        conditionalLink.getTargetId())) != null) {
            res = new NavigationInfo(targetStep, conditionalLink.getAnimated());
        } else {
            res = null;
        }

        /* res is the "next step",
        *  so here we check if the next step is already answered
        *  and remove it, so the user answers it again (because
        *  we're in a forward navigation right now not backwards)
        * */
        if (!isBackNavigation && res != null && res.target != null) {

            Session targetSession = appState.getSession();
            String stepId = res.target.getId();

            FileHandler fileHandler = this.fileHandler;
            Map<String, AnswerResult> results = targetSession.getResults();
            // remove returns the old answer, so its files can be deleted from storage. For
            // example, a file question answered with two photos has both stored files deleted.
            AnswerResult ctx = results.remove(stepId);

            if (ctx instanceof FileAnswerResult) {

                FileAnswerResult res2 = (FileAnswerResult) ctx;
                Iterator fileIterator = res2.getFiles().iterator();

                while (fileIterator.hasNext()) {

                    FileInformation next = (FileInformation) fileIterator.next();

                    File storedFile = fileHandler.getFile(next.getFilePath());
                    storedFile.delete();
                }

            } else {

                boolean isAnswer = ctx instanceof AnswerResult;
            }
        }


        // No next step finishes the flow with RESULT_OK.
        if (res == null) {

            ((NavigationSignal)signal).navigator.finishWithResult(Activity.RESULT_OK);

        } else {

            // A link marked not animated suppresses the transition; otherwise the caller's
            // direction is kept.
            TransitionDirection direction = res.animated ? transition : TransitionDirection.NONE;
            this.renderStep(res.target, manager, result, appState, false,
                    isParentModal, replaceCurrent, direction, signal, isBackNavigation);
        }

        Step res2;
        if (res != null) {
            res2 = res.target;
        } else {
            res2 = null;
        }

        // Returns the target that was rendered, or null when the flow finished.
        return res2;

    }

    /**
     * Builds per-step dependencies, including a UrlBuilder for this server and session, and sets
     * up the step fragment. The fragment is committed and analytics are sent only when the manager
     * is not destroyed.
     */
    public final void renderStep(
            Step uiStep, FragmentManager manager, AnswerResult result, AppServiceResponse appState,
            boolean isParentModal, boolean replaceCurrent, boolean isBackNavigation,
            TransitionDirection transition, NavigationListener signal, boolean isNextStep) {

        FlowDependencies dependencies = this.dependencies;

        Server server = appState.getServer();
        Session session = appState.getSession();
        Objects.requireNonNull(dependencies);
        Intrinsics.checkNotNullParameter(session, "session");

        // Each render gets fresh AppDependencies. Only the UrlBuilder is new, built from
        // flowFactory and this response's server and session; the other services are shared.
        AppDependencies item = new AppDependencies(
                dependencies.resourceProvider,
                dependencies.localizationService,
                dependencies.serviceContainer,
                dependencies.fileHandler,
                dependencies.viewFactory,
                new UrlBuilder(dependencies.flowFactory, server, session),
                dependencies.sessionStore,
                dependencies.preferences
        );

        // The container gets only a weak reference, so it does not keep these dependencies alive
        // by itself.
        item.serviceContainer.inject(new WeakReference(item));
        app.workflow.step.AnswerStep screenUiStep = this.screenResolver.createUiStep(uiStep);

        // When arriving with a picked option, a step that supports retitling takes the option's
        // text as its title. For example, an option with the text "Beginner" makes the next step
        // titled "Beginner".
        if (result != null ) {
            Objects.requireNonNull(router);
            SelectedResult selectedResult;

            if (result instanceof SelectedResult) {
                selectedResult = (SelectedResult) result;
            } else {
                selectedResult = null;
            }

            if (selectedResult != null) {
                String selectedText = selectedResult.getItem().getText();
                if (selectedText != null) {

                    app.workflow.step.TitledCopyable titleUiStep = screenUiStep instanceof app.workflow.step.TitledCopyable ?
                            (app.workflow.step.TitledCopyable) screenUiStep : null;

                    if (titleUiStep != null) {
                        screenUiStep = titleUiStep.copyWithNewTitle(selectedText);
                    }
                }
            }
        }

        boolean lastStep = uiStep.isLastStep();
        // Any answer already saved for this step is passed to the view so it can be shown again.
        AnswerResult stepResult = appState.getSession().getResults().get(uiStep.getId());

        if ((stepResult instanceof AnswerResult)) {
            stepResult = (AnswerResult) stepResult;
        } else {
            stepResult = null;
        }

        ui.workflowstep.BaseStepFragment createdFragment
                = screenUiStep.createView(stepResult, item, appState);

        final BaseStepFragment baseStepFragment = createdFragment;
        ((BaseStepFragment)createdFragment).setFirstView(isParentModal);
        baseStepFragment.setMandatoryView(!replaceCurrent);
        baseStepFragment.setLastStep(lastStep);
        // Continue is shown on every step but the last, and on the last step as well when
        // isBackNavigation is set.
        baseStepFragment.setShowContinue(isBackNavigation || !lastStep);
        baseStepFragment.setFromBackAction(isNextStep);
        // Back, next, close and link taps each go to the listener together with this step.
        baseStepFragment.onBack(new StepCompletionAction(signal, uiStep));
        baseStepFragment.onNext(new StepResultHandler(signal, uiStep));
        baseStepFragment.onClose(new AnswerCompletionHandler(signal, uiStep));
        baseStepFragment.onLinkNavigation(new LinkNavigator(signal, uiStep));
        baseStepFragment.setupToolbarFunction(new CallbackHandler(signal, 2));
        Iterable linksIterable = uiStep.getNavigationItems();
        // Each navigation item becomes a menu entry, in the same order, and a null label becomes
        // an empty string. The 10 is only the starting capacity when the size is unknown.
        Collection navItemsMap = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(linksIterable, 10)));

        Iterator iterator = linksIterable.iterator();
        while (iterator.hasNext()) {
            Object nextItem = iterator.next();

            NavigationItem navItem = (NavigationItem)nextItem;
            BaseStepFragment.NavigationMenuItem navigationEntry
                    = new BaseStepFragment.NavigationMenuItem(navItem.getId(),
                    navItem.getLabel() != null ? navItem.getLabel() : "",
                    navItem.getIcon(), navItem.getLinkId());

            navItemsMap.add(navigationEntry);
        }

        baseStepFragment.resetNavigationItems((java.util.List)navItemsMap);
        // With a destroyed manager, nothing is committed and no analytics are sent, even though
        // the fragment has already been built.
        if (!manager.isDestroyed()) {

            // A plain commit after the state is saved throws, so in that case the commit is
            // allowed to lose state.
            boolean invoker = manager.isStateSaved();
            FragmentTransaction transaction = manager.beginTransaction();
            // The first enum constant slides in from the right and the second from the left. Any
            // other direction replaces the fragment with no animation, and the pop animations are
            // 0, meaning none.
            switch (transition.ordinal()) {
                case 0:

                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, 0, 0);
                    break;

                case 1:

                    transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, 0, 0);
                    break;

                default:

            }

            // The step id becomes the fragment tag, and replace removes whatever step was in the
            // container.
            transaction.replace(R.id.fragmentContainer, baseStepFragment, uiStep.getId());

            if (invoker) {
                transaction.commitAllowingStateLoss();

            } else {
                transaction.commit();

            }

            /* Analytics */

            this.analytics.dispatchEvent(new AnalyticsEvent.StepViewed(uiStep.getId()));
            EventTracker tracker = this.analytics;
            String trackedStepId = uiStep.getId();
            Objects.requireNonNull(tracker);
            Intrinsics.checkNotNullParameter(trackedStepId, "stepId");

            // The screen name is the fragment's simple class name.
            ClassReference fragmentClass = (ClassReference) Reflection.getOrCreateKotlinClass(baseStepFragment.getClass());
            String screenName = fragmentClass.getSimpleName();
            // The class's getName is the fallback when getSimpleName returns null. Likewise the step id is
            // used as the title when resolve returns null.
            if (screenName == null) {
                screenName = baseStepFragment.getClass().getName();
            }

            String screenTitle = tracker.manager.translateOrNull(baseStepFragment.getTitle());
            if (screenTitle == null) {
                screenTitle = trackedStepId;
            }

            AnalyticsEvent.StepInfo event = new AnalyticsEvent.StepInfo(screenName, screenTitle);
            // The title is logged locally before the event is queued.
            ScreenLogging.logScreen(tracker.logger, tracker.context, event.title);

            ScreenEvent dispatchEvent = new ScreenEvent(event);
            io.reactivex.rxjava3.core.Single<Object> result2 = tracker.processor.process(dispatchEvent);
            // The event is processed on an IO thread and any error is dropped, so a failed
            // analytics call does not interrupt navigation.
            result2.onErrorComplete().subscribeOn(Schedulers.io()).subscribe();

        }
    }

}
