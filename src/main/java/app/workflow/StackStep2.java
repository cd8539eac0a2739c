/*
 * Holds one stack step as an immutable value and builds its screen. createView first localizes
 * each item and resolves its content against the response's session and server, dropping items
 * that resolve to null. It then localizes the title and button text into a header view and hands
 * the header, the surviving items, the response and the file handler to the UI step fragment.
 * equals, hashCode and toString use all four fields, and copyWithNewTitle swaps only the title.
 */
package app.workflow;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.step.StackItem;

import java.util.ArrayList;
import java.util.List;

import app.container.AppDependencies;

import app.workflow.step.AnswerStep;
import app.workflow.step.TitledCopyable;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Stack step that displays a list of {@link StackItem}s.
 * See {@link com.melvizo.privomex.StackStepFragment} for the UI implementation details.
 *
 * @param title The title of the step, shown in the screen
 * @param itemList The items listed in the screen
 * @param id The id of the step
 * @param nextButtonText The text displayed in the button that makes it move to the next step
 */
public final class StackStep2 implements AnswerStep, TitledCopyable {
    public final String title;
    /**
     * The constructor stores the caller's list reference directly, and copies made by
     * copyWithNewTitle share that same list.
     */
    public final List<StackItem> itemList;
    public final String id;
    public final String nextButtonText;

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StackStep2)) {
            return false;
        }
        StackStep2 other = (StackStep2) o;
        // Fields are compared in declaration order with null-safe equality, and the first mismatch
        // returns false. A null argument already fails the instanceof check above.
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemList, other.itemList)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nextButtonText, other.nextButtonText)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This folds the four hashes with multiplier 31 in field order. No null guard is needed
        // because the constructor rejects null fields.
        int hash = this.title.hashCode() * 31;
        int hash1 = (this.itemList.hashCode() + hash) * 31;
        int hash2 = (this.id.hashCode() + hash1) * 31;
        return this.nextButtonText.hashCode() + hash2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StackStep(title=");
        sb.append(this.title);
        sb.append(", itemList=");
        sb.append(this.itemList);
        sb.append(", id=");
        // For example, this yields "StackStep(title=T, itemList=[], id=s1, nextButtonText=Next)".
        return sb.append(this.id).append(", nextButtonText=").append(this.nextButtonText).append(")").toString();
    }

    @Override
    public final BaseStepFragment createView(AnswerResult result,
                                             AppDependencies services,
                                             AppServiceResponse appServiceResponse
    ) {
        // Only services and the response are checked; result is neither checked nor read here.
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        List<StackItem> resolvedItems = new ArrayList<>();
        // Translation runs before content resolution, and a null result skips the item. For
        // example, three items with one unresolved give a two-item screen.
        for (StackItem item : itemList)  {
            StackItem resolvedContent = item.translate(services.localization)
                    .resolveContent(services.componentResolver, appServiceResponse.getSession(),
                            appServiceResponse.getServer(), services.urlBuilder.urlHelper);
            if (resolvedContent != null) {
                resolvedItems.add(resolvedContent);
            }
        }
        String localizedTitle = services.localization.localize(title);
        String localizeButtonText = services.localization.localize(nextButtonText);
        // The header view receives only the localized title, the button text and services; its
        // other slots are null.
        EmailStepView emailStepView = new EmailStepView(
                localizedTitle,
                null,
                localizeButtonText,
                 services,
                null,
                null,
                null,
                240
        );
        // The raw List cast lets the resolved items pass to the UI step's constructor.
        return new com.melvizo.privomex.StackStep2(emailStepView, (List) resolvedItems, appServiceResponse,
                services.fileHandler
        );
    }

    public StackStep2(String title,
                      List<? extends StackItem> itemList,
                      String id,
                      String nextButtonText
    ) {
        // Each null argument throws here, before any field is assigned.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(itemList, "itemList");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(nextButtonText, "nextButtonText");
        this.title = title;
        this.itemList = (List<StackItem>) itemList;
        this.id = id;
        this.nextButtonText = nextButtonText;
    }

    @Override
    public final AnswerStep copyWithNewTitle(String newTitle) {
        // The new title is null-checked by the constructor; the item list and id are shared with
        // this step.
        return new StackStep2(newTitle, this.itemList, this.id, this.nextButtonText);
    }

    @Override
    public final boolean shouldSkipOnBackAction() {
        // Going back always revisits this step rather than skipping it.
        return false;
    }
}
