/*
 * Resolves a link id chosen on a step and moves the workflow to match. The id is looked up among
 * the step's own links first, then among the extra links, and the action depends on the link's
 * type. A modal link stores the completion in the navigator's pendingResults under the target step
 * id and opens a modal step. A conditional link saves the answer and navigates only if its
 * condition holds. A push link saves the answer and always navigates. The completion receives true
 * when a step is shown and false when a condition fails.
 */
package app.workflow;

import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.configuration.StepLink;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.model.step.Step;

import java.util.Iterator;
import java.util.List;

import app.condition.LinkEvaluator;
import app.template.TemplateResolver;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

public final class LinkNavigator extends Lambda<Unit>
      implements Function4<String, List<? extends StepLink>, AnswerResult, Function1<? super Boolean, ? extends Unit>, Unit> {
   public final StepNavigator.NavigationListener listener;
   public final Step step;

   public LinkNavigator(StepNavigator.NavigationListener navigationListener, Step step) {
      super(4);
      this.listener = navigationListener;
      this.step = step;
   }

   @Override
   public final Unit invoke(String linkId, List<? extends StepLink> extraLinks, AnswerResult result,
         Function1<? super Boolean, ? extends Unit> completion) {
      Intrinsics.checkNotNullParameter(linkId, "linkId");
      Intrinsics.checkNotNullParameter(extraLinks, "extraLinks");
      Intrinsics.checkNotNullParameter(completion, "completion");
      Step currentStep = this.step;
      // The listener is cast to NavigationSignal to reach its WorkflowNavigator, so any other
      // listener type throws ClassCastException.
      WorkflowNavigator.NavigationSignal signal = (WorkflowNavigator.NavigationSignal)this.listener;
      // Every navigation in this method uses the right-to-left transition.
      StepNavigator.TransitionDirection direction = StepNavigator.TransitionDirection.RIGHT_TO_LEFT;
      Intrinsics.checkNotNullParameter(currentStep, "step");
      WorkflowNavigator navigator = signal.navigator;

      // The step's own links are searched first, then the extra links.
      StepLink link = null;
      // The first link whose id equals linkId wins, so a duplicate id later in either list is
      // never reached.
      Iterator<StepLink> iterator = currentStep.getLinks().iterator();
      while (iterator.hasNext()) {
         StepLink candidate = iterator.next();
         if (Intrinsics.areEqual(candidate.getId(), linkId)) {
            link = candidate;
            break;
         }
      }

      if (link == null) {
         Iterator<? extends StepLink> extraIterator = extraLinks.iterator();
         while (extraIterator.hasNext()) {
            StepLink candidate = extraIterator.next();
            if (Intrinsics.areEqual(candidate.getId(), linkId)) {
               link = candidate;
               break;
            }
         }

         // An id found in neither list is ignored, and the method returns without calling
         // completion.
         if (link == null) {
            return Unit.INSTANCE;
         }
      }

      if (link instanceof StepLink.ModalLink) {
         // The completion is registered under the target id before openModalStep is called.
         navigator.pendingResults.put(link.getTargetId(), completion);
         String targetId = link.getTargetId();
         Intrinsics.checkNotNullParameter(targetId, "stepId");
         navigator.openModalStep(targetId, true);
      } else if (link instanceof StepLink.ConditionalLink) {
         // A null result stores nothing. An EmptyAnswerResult is not stored either, so any earlier
         // answer for this step stays in the session.
         if (result != null) {
            AppServiceResponse appState = navigator.appState;
            if (appState == null) {
               Intrinsics.throwUninitializedPropertyAccessException("appState");
               throw null;
            }

            Session session = appState.getSession();
            String stepId = currentStep.getId();
            if (!(result instanceof EmptyAnswerResult)) {
               session.getResults().put(stepId, result);
            }

            session.getResults();
         }

         // The condition is evaluated after the answer above was stored, so it can refer to this
         // step's own answer.
         TemplateResolver templateResolver = navigator.networkService;
         AppServiceResponse appState = navigator.appState;
         if (appState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appState");
            throw null;
         }

         LinkEvaluator evaluator = new LinkEvaluator(templateResolver, appState);
         StepLink.ConditionalLink conditionalLink = (StepLink.ConditionalLink)link;
         Step targetStep = null;
         // The target step is looked up only when the condition matches. A matching link whose
         // target id is not in the app state gives a null step and is reported as false.
         if (evaluator.matches(conditionalLink, ((AppServiceResponse)evaluator.response).getSession(), (TemplateResolver)evaluator.templateResolver)) {
            targetStep = ((AppServiceResponse)evaluator.response).getStep(conditionalLink.getTargetId());
         }

         if (targetStep == null) {
            completion.invoke(Boolean.FALSE);
         } else {
            navigator.showStep(targetStep.getId(), direction);
            completion.invoke(Boolean.TRUE);
         }
      } else {
         // Links are handled as modal, conditional or push, and any other subtype throws
         // NoWhenBranchMatchedException.
         if (!(link instanceof StepLink.PushLink)) {
            throw new NoWhenBranchMatchedException();
         }

         if (result != null) {
            AppServiceResponse appState = navigator.appState;
            if (appState == null) {
               Intrinsics.throwUninitializedPropertyAccessException("appState");
               throw null;
            }

            Session session = appState.getSession();
            String stepId = currentStep.getId();
            if (!(result instanceof EmptyAnswerResult)) {
               session.getResults().put(stepId, result);
            }

            session.getResults();
         }

         // Push links have no condition, so showStep and completion(true) follow directly after
         // the answer is stored.
         navigator.showStep(link.getTargetId(), direction);
         completion.invoke(Boolean.TRUE);
      }

      return Unit.INSTANCE;
   }
}
