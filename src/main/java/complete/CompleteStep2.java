/*
 * Holds a completion step's texts, image and icon, and on createView turns them into a
 * CompletionStep screen: each text is translated and resolved against the app service response,
 * then laid out centred in the step frame.
 */
package complete;

import app.util.LocalizedText;

import app.container.AppDependencies;
import app.workflow.step.AnswerStep;

import com.melvizo.privomex.CompletionStep;
import com.melvizo.privomex.backend.domain.ImageContentMode;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.step.CompleteStep;

import ui.workflowstep.Alignment;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

/**
 * The "completion" step: optional image, title and text, and a success or failure icon. It ends a
 * flow, so going back passes over it.
 */
public final class CompleteStep2 implements AnswerStep {
    /**
     * Null means no image; otherwise, like title and text, it goes through translation and
     * resolving.
     */
    public final String imageUrl;
    public final ImageContentMode imageContentMode;
    public final String title;
    public final String text;
    public final String buttonText;
    public final String id;
    /**
     * Passed unchanged to CompletionStep, which shows the success or failure icon.
     */
    public final CompleteStep.IconType iconType;

    public CompleteStep2(String imageUrl, ImageContentMode imageContentMode, String title, String text, String buttonText,
            String id, CompleteStep.IconType iconType) {
        this.imageUrl = imageUrl;
        this.imageContentMode = imageContentMode;
        this.title = title;
        this.text = text;
        this.buttonText = buttonText;
        this.id = id;
        this.iconType = iconType;
    }

    /**
     * The previous answer is not used: a completion step builds the same screen each time.
     */
    @Override
    public BaseStepFragment createView(AnswerResult result, AppDependencies services, AppServiceResponse appServiceResponse) {
        // Title, text and image url are resolved only when non-null, so a missing one stays null
        // in the frame; the button text is always resolved. Both alignments are CENTER.
        EmailStepView view = new EmailStepView(
                title == null ? null : LocalizedText.translateAndResolve(title, services, appServiceResponse),
                text == null ? null : LocalizedText.translateAndResolve(text, services, appServiceResponse),
                LocalizedText.translateAndResolve(buttonText, services, appServiceResponse),
                services,
                imageUrl == null ? null : LocalizedText.translateAndResolve(imageUrl, services, appServiceResponse),
                imageContentMode, Alignment.CENTER, Alignment.CENTER);
        return new CompletionStep(view, iconType);
    }

    @Override
    public boolean shouldSkipOnBackAction() {
        return true;
    }

    @Override
    public String getId() {
        return id;
    }
}
