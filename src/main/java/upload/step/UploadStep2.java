/*
 * Holds the fixed settings of an upload step and builds its screen on demand. createView localizes
 * the title and text through the supplied services and passes them, with the other fields, the
 * service response and a new centered EmailStepView, to the view class of the same simple name.
 * The constructor rejects a null title, id or uploadMethod, while the other references may be
 * null. equals, hashCode and toString all cover the same eight fields in constructor order.
 */
package upload.step;

import app.container.AppDependencies;
import app.util.CommonUtilsKt;
import app.workflow.step.AnswerStep;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.step.PropertyIdentifier;
import com.melvizo.privomex.model.step.UploadItem;
import com.melvizo.privomex.model.step.UploadMethod;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.Alignment;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class UploadStep2 implements AnswerStep {
    public final String title;
    public final String text;
    public final String url;
    public final List<PropertyIdentifier> requestPropertyIdentifiers;
    public final String id;
    public final List<UploadItem> outputItems;
    public final UploadMethod uploadMethod;
    public final boolean showErrorsInAlert;

    public UploadStep2(String title, String text, String url, List<PropertyIdentifier> requestPropertyIdentifiers,
                       String id, List<UploadItem> outputItems, UploadMethod uploadMethod, boolean showErrorsInAlert) {
        // Only these three parameters are checked; text, url and both lists may be null, and
        // equals copes with that through Intrinsics.areEqual.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(uploadMethod, "uploadMethod");
        this.title = title;
        this.text = text;
        this.url = url;
        this.requestPropertyIdentifiers = requestPropertyIdentifiers;
        this.id = id;
        this.outputItems = outputItems;
        this.uploadMethod = uploadMethod;
        this.showErrorsInAlert = showErrorsInAlert;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final BaseStepFragment createView(AnswerResult answerResult, AppDependencies services, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        // A separate EmailStepView, aligned to the center, is built on each call and handed to the
        // new view as its first argument.
        EmailStepView emailStepView = new EmailStepView(null, null, "", services, null, null, Alignment.CENTER, 112);
        // title is always passed through localize, while text goes through localizeNullable
        // because it may be null here.
        return new com.melvizo.privomex.UploadStep2(emailStepView, services.localization.localize(this.title), services.localization.localizeNullable(this.text), this.url, this.requestPropertyIdentifiers, appServiceResponse, this.outputItems, this.uploadMethod, this.showErrorsInAlert);
    }

    /**
     * Returns true for every instance; the result depends on no field.
     */
    @Override
    public final boolean shouldSkipOnBackAction() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        UploadStep2 other;
        if (this == obj) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false before any field is
        // read.
        if (!(obj instanceof UploadStep2)) {
            return false;
        }
        other = (UploadStep2)obj;
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, other.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, other.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.requestPropertyIdentifiers, other.requestPropertyIdentifiers)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.outputItems, other.outputItems)) {
            return false;
        }
        // uploadMethod is compared by reference with != rather than through Intrinsics.areEqual.
        if (this.uploadMethod != other.uploadMethod) {
            return false;
        }
        if (this.showErrorsInAlert != other.showErrorsInAlert) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds in the same fields that equals compares, multiplying by 31 between fields. A null
        // text, requestPropertyIdentifiers or outputItems contributes 0. title and uploadMethod
        // are dereferenced directly, so hashCode throws if either of them is null.
        int i;
        // Example: if title hashes to h and text is null, i becomes 0, and combineHash then
        // receives url together with (31h + 0) * 31 = 961h.
        int hashCode = this.title.hashCode() * 31;
        if (this.text == null) {
            i = 0;
        } else {
            i = this.text.hashCode();
        }
        // url is folded in through CommonUtilsKt.combineHash instead of the inline null check used
        // for text.
        hashCode = CommonUtilsKt.combineHash(
            this.url,
            (hashCode + i) * 31
        );
        // The running value, plus the requestPropertyIdentifiers hash, is multiplied by 31 before
        // id is added, which keeps the fields in the same order as equals.
        hashCode = (this.id.hashCode() + (hashCode + (this.requestPropertyIdentifiers == null ? 0 : this.requestPropertyIdentifiers.hashCode())) * 31) * 31;
        i = this.outputItems == null ? 0 : this.outputItems.hashCode();
        // The last field adds 1 for true and 0 for false, so two steps that differ only in
        // showErrorsInAlert have hash codes exactly 1 apart, even after int overflow.
        hashCode = ((((hashCode + i) * 31) + this.uploadMethod.hashCode()) * 31) + (this.showErrorsInAlert ? 1 : 0);
        return hashCode;
    }

    @Override
    public final String toString() {
        // The output starts with the label UploadStep( and lists all eight fields in constructor
        // order, for example UploadStep(title=T, text=null, url=null, ...); null references print
        // as null.
        StringBuilder stringBuilder = new StringBuilder("UploadStep(title=").append(this.title).append(", text=").append(this.text).append(", url=");
        stringBuilder.append(this.url);
        stringBuilder.append(", requestPropertyIdentifiers=");
        stringBuilder.append(this.requestPropertyIdentifiers);
        stringBuilder.append(", id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", outputItems=");
        stringBuilder.append(this.outputItems);
        stringBuilder.append(", uploadMethod=");
        stringBuilder.append(this.uploadMethod);
        stringBuilder.append(", showErrorsInAlert=");
        stringBuilder.append(this.showErrorsInAlert);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
