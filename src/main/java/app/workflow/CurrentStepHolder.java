/*
 * Holds the step that is currently shown, shared across threads through an AtomicReference.
 */
package app.workflow;

import com.melvizo.privomex.model.step.Step;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

public final class CurrentStepHolder {
   public AtomicReference<Step> currentStep = new AtomicReference<>();

   /**
    * Clears the holder only when the stored step has the given id; if nothing is stored, nothing
    * changes.
    */
   public final void clearIfCurrent(String stepId) {
      Step step = this.currentStep.get();
      if (step == null) {
         return;
      }
      if (Intrinsics.areEqual(stepId, step.getId())) {
         this.currentStep.set(null);
      }
   }
}
