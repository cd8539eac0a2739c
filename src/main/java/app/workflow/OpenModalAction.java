/*
 * A no-argument callback that asks the presenter's buttonActionListener to open a modal step,
 * passing the stored step id, success handler and modal id along with an empty list.
 */
package app.workflow;

import com.melvizo.privomex.model.step.ActionButtonItem;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenModalAction extends Lambda implements Function0 {

    public final ConfirmDialogHelper presenter;
    public final String modalStepId;
    public final ActionButtonItem.OnSuccessClass onSuccess;
    public final String modalId;

    public OpenModalAction(
            ConfirmDialogHelper presenter, String modalStepId,
            ActionButtonItem.OnSuccessClass onSuccess, String modalId) {

        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);

        this.presenter = presenter;
        this.modalStepId = modalStepId;
        this.onSuccess = onSuccess;
        this.modalId = modalId;

    }

    @Override
    public final Object invoke() {

        this.presenter.buttonActionListener.onOpenModal(
                modalStepId, CollectionsKt.emptyList(), onSuccess, modalId
        );

        // Returns Unit so Kotlin callers get a void-like result.
        return Unit.INSTANCE;
    }
}
