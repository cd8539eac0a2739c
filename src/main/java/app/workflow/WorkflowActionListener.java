/*
 * Callback contract that workflow steps use to report file downloads for sharing, including a
 * failure with a retry flag and callback. It also reports action-button success or error with a
 * message, and asks to open a modal with its step links and success handling.
 */
package app.workflow;

import com.melvizo.privomex.model.configuration.StepLink;
import com.melvizo.privomex.model.step.ActionButtonItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface WorkflowActionListener {
    void onStartDownloadingFile();

    void onShareFileDownloadFinished();

    void onShareFileFailToDownload(boolean retry, Function1<? super Boolean, Unit> callback);

    void onPerformActionSuccess(ActionButtonItem.OnSuccessClass onSuccess, String message);

    void onPerformActionError(Throwable error, String message);

    void onOpenModal(String url,
                     List<? extends StepLink> stepLinks,
                     ActionButtonItem.OnSuccessClass onSuccess,
                     String transitionActionType);
}
