/*
 * Describes a workflow step that shows a PDF with an overlay placed at given coordinates on a
 * given page, and builds its fragment on demand. createView first resolves the PDF address against
 * the server and session. It then adds the stored access token as a query parameter and wraps the
 * translated title and button text in an EmailStepView. The class also acts as a value object
 * whose equals, hashCode and toString cover all eight fields.
 */
package app.workflow.pdfoverlay;

import android.net.Uri;

import app.auth.AuthPreferences;
import app.container.AppDependencies;
import app.util.CommonUtilsKt;
import app.workflow.UrlResolver;
import app.workflow.step.AnswerStep;

import com.melvizo.privomex.PdfOverlayFragment;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.step.PdfOverlayStep;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

import urls.UrlHelper;

public final class PdfOverlayStepDefinition implements AnswerStep {

    public final PdfOverlayStep.Coordinates overlayCoordinates;
    public final int overlayPage;
    public final String stepId;
    public final String overlay;
    public final String title;
    public final String pdfUrl;
    /**
     * Always "Next"; it is passed through localization when the view is built, not supplied by the
     * caller.
     */
    public final String nextButtonText;
    public final boolean showSharePdfOption;

    /**
     * Reference arguments are checked for null and fail with the Kotlin parameter name, e.g.
     * pdfURL rather than pdfUrl.
     */
    public PdfOverlayStepDefinition(String title, String pdfUrl, String id, String overlay, int overlayPage, PdfOverlayStep.Coordinates overlayCoordinates, boolean showSharePdfOption) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(pdfUrl, "pdfURL");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(overlay, "overlay");
        Intrinsics.checkNotNullParameter(overlayCoordinates, "overlayCoordinates");
        this.title = title;
        this.pdfUrl = pdfUrl;
        this.stepId = id;
        this.overlay = overlay;
        this.overlayPage = overlayPage;
        this.overlayCoordinates = overlayCoordinates;
        this.nextButtonText = "Next";
        this.showSharePdfOption = showSharePdfOption;
    }

    @Override
    public final BaseStepFragment createView(AnswerResult answerResult, AppDependencies services, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        UrlHelper urlHelper = services.urlBuilder.urlHelper;
        // Resolution can yield null, in which case the raw pdfUrl is used as given.
        String url = ((UrlResolver) urlHelper).resolveUrl(appServiceResponse.getServer(), this.pdfUrl, appServiceResponse.getSession());
        if (url == null) {
            url = this.pdfUrl;
        }
        UrlHelper urlHelper2 = services.urlBuilder.urlHelper;
        // Both casts assume the services' UrlHelper is a UrlResolver whose valueStore is an
        // AuthPreferences; any other type fails with ClassCastException.
        Objects.requireNonNull((UrlResolver) urlHelper2);
        Intrinsics.checkNotNullParameter(url, "url");
        // Signs the PDF URL with the stored access token, if there is one.
        String accessToken = ((AuthPreferences) ((UrlResolver) urlHelper2).valueStore).getAccessToken();
        // Without a token the URL is left as resolved; appendQueryParameter encodes the token and
        // keeps any parameters already present.
        if (accessToken != null) {
            String uri = Uri.parse(url).buildUpon().appendQueryParameter("authorization", accessToken).build().toString();
            Intrinsics.checkNotNullExpressionValue(uri, "signedURL.toString()");
            url = uri;
        }
        // Only the title and button text go through localization; the remaining arguments are
        // passed unchanged.
        EmailStepView emailStepView = new EmailStepView(services.localization.translate(this.title), null, services.localization.translate(this.nextButtonText), services, null, null, null, 240);
        return new PdfOverlayFragment(emailStepView, url, this.overlay, this.overlayPage, this.overlayCoordinates, appServiceResponse, this.showSharePdfOption);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PdfOverlayStepDefinition)) {
            return false;
        }
        PdfOverlayStepDefinition that = (PdfOverlayStepDefinition) other;
        // Fields are compared in constructor order; nextButtonText is constant, so only the seven
        // constructor values can differ.
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pdfUrl, that.pdfUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stepId, that.stepId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.overlay, that.overlay)) {
            return false;
        }
        if (this.overlayPage != that.overlayPage) {
            return false;
        }
        if (!Intrinsics.areEqual(this.overlayCoordinates, that.overlayCoordinates)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nextButtonText, that.nextButtonText)) {
            return false;
        }
        if (this.showSharePdfOption == that.showSharePdfOption) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the same eight fields as equals, scaling by 31 between them, so equal steps hash
        // equally; the boolean adds 1 or 0.
        int shareHash = this.showSharePdfOption ? 1 : 0;
        return CommonUtilsKt.combineHash(this.nextButtonText, (this.overlayCoordinates.hashCode() + (Integer.hashCode(this.overlayPage) + CommonUtilsKt.combineHash(this.overlay, (CommonUtilsKt.combineHash(this.pdfUrl, this.title.hashCode() * 31) + this.stepId.hashCode()) * 31)) * 31) * 31) + shareHash;
    }

    @Override
    public final String toString() {
        String title = this.title;
        String pdfUrl = this.pdfUrl;
        String stepId = this.stepId;
        String overlay = this.overlay;
        int overlayPage = this.overlayPage;
        PdfOverlayStep.Coordinates coordinates = this.overlayCoordinates;
        String nextButtonText = this.nextButtonText;
        boolean showShare = this.showSharePdfOption;
        // Labels use the names PdfOverlayStep, pdfURL and id rather than the class and field
        // names.
        StringBuilder builder = new StringBuilder("PdfOverlayStep(title=").append(title).append(", pdfURL=").append(pdfUrl).append(", id=");
        builder.append(stepId).append(", overlay=").append(overlay).append(", overlayPage=");
        builder.append(overlayPage);
        builder.append(", overlayCoordinates=");
        builder.append(coordinates);
        builder.append(", nextButtonText=");
        builder.append(nextButtonText);
        builder.append(", showSharePdfOption=");
        builder.append(showShare);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public final String getId() {
        // The id given to the constructor, kept as stepId.
        return this.stepId;
    }

    /**
     * Always false, so this step is not skipped on a back action.
     */
    @Override
    public final boolean shouldSkipOnBackAction() {
        return false;
    }
}
