/*
 * An immutable answer step that shows an optional image, optional title and body text, and a
 * button. When the step is displayed, createView resolves each text through LocalizedText against
 * the current dependencies and service response. It then places the results in a centred
 * EmailStepView wrapped in a BlankStep. Equality, hashing and toString cover all six fields.
 */
package app.step;

import app.util.LocalizedText;

import app.container.AppDependencies;
import ui.workflowstep.Alignment;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;
import app.workflow.step.AnswerStep;

import com.melvizo.privomex.BlankStep;
import com.melvizo.privomex.backend.domain.ImageContentMode;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InstructionWithImageStep implements AnswerStep {
    @Nullable
    public final String imageUrl;
    @Nullable
    public final ImageContentMode imageContentMode;
    @Nullable
    public final String title;
    @Nullable
    public final String text;
    @NotNull
    public final String buttonText;
    @NotNull
    public final String id;

    @NotNull
    @Override
    public BaseStepFragment createView(@Nullable AnswerResult result, @NotNull AppDependencies services, @NotNull AppServiceResponse appServiceResponse) {
        // Each nullable field is passed to LocalizedText.translateAndResolve only when present. A
        // null field stays null.
        String value = this.imageUrl;
        String resolved;
        if (value != null) {
            resolved = LocalizedText.translateAndResolve(value, services, appServiceResponse);
        } else {
            resolved = null;
        }

        // The shared variable is copied out before the next field reuses it, so each resolved
        // value keeps its own slot.
        String resolvedImageUrl = resolved;
        // The content mode is an enum, not text, so it is passed through unchanged and may be
        // null.
        ImageContentMode resolvedContentMode = this.imageContentMode;
        value = this.title;
        if (value != null) {
            resolved = LocalizedText.translateAndResolve(value, services, appServiceResponse);
        } else {
            resolved = null;
        }

        String resolvedLabel = resolved;
        value = this.text;
        if (value != null) {
            resolved = LocalizedText.translateAndResolve(value, services, appServiceResponse);
        } else {
            resolved = null;
        }

        String resolvedDescription = resolved;
        // The button text is non-null, so it is always resolved and never skipped.
        String resolvedButtonText = LocalizedText.translateAndResolve(this.buttonText, services, appServiceResponse);
        // The title becomes the view's label and the text becomes its description; the two
        // alignment constants are fixed for every instance.
        EmailStepView resolvedView = new EmailStepView(resolvedLabel, resolvedDescription, resolvedButtonText, services, resolvedImageUrl, resolvedContentMode, Alignment.CENTER, Alignment.START);
        return new BlankStep(resolvedView);
    }

    @NotNull
    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public boolean shouldSkipOnBackAction() {
        // Back navigation never skips this step.
        return false;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof InstructionWithImageStep)) {
            return false;
        } else {
            InstructionWithImageStep that = (InstructionWithImageStep)other;
            if (!Objects.equals(this.imageUrl, that.imageUrl)) {
                return false;
            } else if (this.imageContentMode != that.imageContentMode) {
                return false;
            } else if (!Objects.equals(this.title, that.title)) {
                return false;
            } else if (!Objects.equals(this.text, that.text)) {
                return false;
            } else if (!Objects.equals(this.buttonText, that.buttonText)) {
                return false;
            } else {
                return Objects.equals(this.id, that.id);
            }
        }
    }

    @Override
    public int hashCode() {
        // The fields are folded in a fixed order with multiplier 31, and a null field counts as 0.
        // For example, with all nullable fields null, the result reduces to buttonText.hashCode()
        // * 31 + id.hashCode().
        int result = this.imageUrl == null ? 0 : this.imageUrl.hashCode();
        result = result * 31 + (this.imageContentMode == null ? 0 : this.imageContentMode.hashCode());
        result = result * 31 + (this.title == null ? 0 : this.title.hashCode());
        result = result * 31 + (this.text == null ? 0 : this.text.hashCode());
        // The two @NotNull fields are used without a null check, so a null passed into the
        // constructor makes hashCode throw NullPointerException.
        result = result * 31 + this.buttonText.hashCode();
        result = result * 31 + this.id.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "InstructionWithImageStep(imageUrl=" + this.imageUrl + ", imageContentMode=" + this.imageContentMode + ", title=" + this.title + ", text=" + this.text + ", buttonText=" + this.buttonText + ", id=" + this.id + ")";
    }

    /**
     * The arguments are stored as given, with no validation or copying.
     */
    public InstructionWithImageStep(@Nullable String imageUrl, @Nullable ImageContentMode imageContentMode, @Nullable String title, @Nullable String text, @NotNull String buttonText, @NotNull String id) {
        super();
        this.imageUrl = imageUrl;
        this.imageContentMode = imageContentMode;
        this.title = title;
        this.text = text;
        this.buttonText = buttonText;
        this.id = id;
    }
}
