/*
 * Describes one email step of a workflow: it holds the step's title, body text, recipient,
 * requested property identifiers, compression size and subject, and turns them into an EmailView
 * when createView is called. Text fields are stored raw and resolved only at view time, first
 * through the localization lookup and then through a TemplateResolver against the current session,
 * so the same step can render differently for each session. The resolver is created per instance
 * and also takes part in equals, hashCode and toString.
 */
package app.email;

import app.container.AppDependencies;
import app.template.TemplateResolver;
import app.util.CommonUtilsKt;
import app.workflow.step.AnswerStep;

import com.melvizo.privomex.EmailView;
import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.email.FileCompressionSize;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.step.PropertyIdentifier;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class EmailStep2 implements AnswerStep {
    public final String stepId;
    public final String title;
    public final String text;
    public final String sendTo;
    public final List<PropertyIdentifier> requestPropertyIdentifiers;
    public final FileCompressionSize fileCompressionSize;
    public final String subject;
    public final String nextButtonText;
    /**
     * Created fresh in the constructor, one per step, and used for every template resolution in
     * resolveText and createView.
     */
    public final TemplateResolver componentResolver;

    /**
     * title, sendTo and stepId are checked and rejected when null. text,
     * requestPropertyIdentifiers, fileCompressionSize and subject are stored unchecked and may be
     * null, which the later methods cover with fallbacks.
     */
    public EmailStep2(String title, String text, String sendTo, List<PropertyIdentifier> requestPropertyIdentifiers, String stepId, FileCompressionSize fileCompressionSize, String subject) {
        this.componentResolver = new TemplateResolver();
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(sendTo, "sendTo");
        Intrinsics.checkNotNullParameter(stepId, "id");
        this.title = title;
        this.text = text;
        this.sendTo = sendTo;
        this.requestPropertyIdentifiers = requestPropertyIdentifiers;
        this.stepId = stepId;
        // The button label is a fixed key that is only translated in createView, so it never comes
        // from the constructor arguments.
        this.nextButtonText = "Next";
        this.fileCompressionSize = fileCompressionSize;
        this.subject = subject;
    }

    @Override
    public String getId() {
        return this.stepId;
    }

    @Override
    public boolean shouldSkipOnBackAction() {
        return false;
    }

    /**
     * Returns null only when text is null or when resolving the raw text yields null. A
     * translation is preferred: if lookup finds one and the resolver gives a non-null result for
     * it, that result is returned. Otherwise the raw text itself is resolved, so an untranslated
     * value still gets its templates filled in from the session.
     */
    public final String resolveText(String text, AppDependencies services, Session session) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(session, "session");
        if (text == null) {
            return null;
        }
        String translated = services.localization.lookup(text);
        if (translated != null) {
            String resolved = componentResolver.resolveString(translated, session);
            if (resolved != null) {
                return resolved;
            }
        }
        return componentResolver.resolveString(text, session);
    }

    /**
     * The title falls back to the raw title when resolveText gives null, so the view always gets a
     * non-null heading. sendTo goes straight to resolveString and never through the localization
     * lookup.
     */
    @Override
    public BaseStepFragment createView(AnswerResult answerResult, AppDependencies services, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        String resolvedTopTitle = resolveText(this.title, services, appServiceResponse.getSession());
        if (resolvedTopTitle == null) {
            resolvedTopTitle = this.title;
        }
        // The next-button label is translated here but not template-resolved, so no session values
        // are filled into it.
        EmailStepView stepView = new EmailStepView(resolvedTopTitle, null, services.localization.translate(this.nextButtonText), services,
                null, null, null, 240);
        String resolvedText = resolveText(this.text, services, appServiceResponse.getSession());
        String resolvedSendTo = this.componentResolver.resolveString(this.sendTo, appServiceResponse.getSession());
        String name = appServiceResponse.getName();
        String resolvedTitle = resolveText(this.title, services, appServiceResponse.getSession());
        if (resolvedTitle == null) {
            resolvedTitle = this.title;
        }
        // A missing fileCompressionSize defaults to SMALL, and subject stays null when absent
        // instead of being resolved.
        return new EmailView(
            stepView,
            name,
            resolvedTitle,
            appServiceResponse.getSession(),
            resolvedText,
            resolvedSendTo,
            this.requestPropertyIdentifiers,
            (this.fileCompressionSize == null)
                ? FileCompressionSize.Companion.getSMALL()
                : this.fileCompressionSize,
            (this.subject == null)
                ? null
                : resolveText(this.subject, services, appServiceResponse.getSession()));
    }

    public String toString() {
        return "EmailStep(" +
            "title=" + title +
            ", text=" + text +
            ", sendTo=" + sendTo +
            ", requestPropertyIdentifiers=" + requestPropertyIdentifiers +
            ", id=" + stepId +
            ", nextButtonText=" + nextButtonText +
            ", componentResolver=" + componentResolver +
            ", fileCompressionSize=" + fileCompressionSize +
            ", subject=" + subject +
            ')';
    }

    /**
     * Compares all nine fields with null-safe equality, including componentResolver. Two steps
     * built from the same arguments are therefore equal only if TemplateResolver's own equals
     * treats their resolvers as matching.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmailStep2)) {
            return false;
        }
        EmailStep2 that = (EmailStep2) other;
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, that.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sendTo, that.sendTo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.requestPropertyIdentifiers, that.requestPropertyIdentifiers)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stepId, that.stepId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nextButtonText, that.nextButtonText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.componentResolver, that.componentResolver)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileCompressionSize, that.fileCompressionSize)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subject, that.subject)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same nine fields that equals compares, multiplying by 31 between steps and letting
     * int overflow wrap; a null text, fileCompressionSize or subject each adds 0. For example,
     * with text null the first value is title.hashCode() * 961, before sendTo is folded in. title
     * needs no null check because the constructor rejects null.
     */
    @Override
    public int hashCode() {
        int result = ((this.title.hashCode() * 31) +
                (this.text == null ? 0 : this.text.hashCode())) * 31;
        int withPropertyIds = (this.requestPropertyIdentifiers.hashCode() +
                CommonUtilsKt.combineHash(this.sendTo, result)) * 31;
        int withResolver = (this.componentResolver.hashCode() +
                CommonUtilsKt.combineHash(this.nextButtonText,
                        CommonUtilsKt.combineHash(this.stepId, withPropertyIds))) * 31;
        int withCompression = (withResolver + (this.fileCompressionSize == null ? 0 :
                this.fileCompressionSize.hashCode())) * 31;
        return withCompression + (this.subject == null ? 0 : this.subject.hashCode());
    }
}
