/*
 * Defines a workflow step, identified by id, whose view shows a simulated upload screen with a
 * translated title and text. The step holds only strings. createView builds a new fragment on each
 * call and resolves the translations at that moment through the supplied services.
 */
package app.workflow.steps;

import app.container.AppDependencies;

import app.workflow.step.AnswerStep;

import com.melvizo.privomex.SimulatedUploadStep;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;

import kotlin.jvm.internal.Intrinsics;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

/**
 * Step that shows a simulated upload with a translated title and text.
 */
public final class SimulateUploadStep implements AnswerStep {
    public final String title;
    public final String id;
    public final String text;

    public SimulateUploadStep(String title, String id, String text) {
        // Title and id must be non-null and throw otherwise, while text may be null.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(id, "id");
        this.title = title;
        this.id = id;
        this.text = text;
    }

    @Override
    public final boolean shouldSkipOnBackAction() {
        // Returns true unconditionally, so any caller that checks this flag on back navigation
        // skips this step.
        return true;
    }

    @Override
    public final BaseStepFragment createView(AnswerResult answerResult, AppDependencies services, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        // Translates title and text on every call, so a changed localization appears in newly
        // created views; services and appServiceResponse must be non-null.
        return new SimulatedUploadStep(new EmailStepView(null, null, "", services, null, null, null, 240), services.localization.translate(title), services.localization.translate(text));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimulateUploadStep)) {
            return false;
        }
        SimulateUploadStep that = (SimulateUploadStep) o;
        if (!Intrinsics.areEqual(title, that.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(id, that.id)) {
            return false;
        }
        return Intrinsics.areEqual(text, that.text);
    }

    @Override
    public final int hashCode() {
        int result = title.hashCode();
        // For example, a title hash of 1, an id hash of 2 and a text hash of 3 give (31+2)*31+3 =
        // 1026.
        int idHash = (result * 31 + id.hashCode()) * 31;
        // text is not null-checked in the constructor, so a null text hashes to 0.
        return idHash + (text == null ? 0 : text.hashCode());
    }

    @Override
    public final String toString() {
        String title = this.title;
        String id = this.id;
        String text = this.text;
        return "SimulateUploadStep(title=" + title + ", id=" + id + ", text=" + text + ")";
    }

    @Override
    public final String getId() {
        // Returns the id given at construction; it is not derived from the title or the text.
        return id;
    }
}
