/*
 * Handles a click on an action button by choosing exactly one behaviour from the values given at
 * construction. In order of precedence these are: a confirmed callback, an input-driven request, a
 * system call, a deeplink, a link URL, share information, and finally a plain success report.
 * Every branch reaches the owner's view model through actionButton.viewModel, and nothing happens
 * when that is null. Most branches go through showConfirmDialog with an action object. The two
 * exceptions are sharing, which starts activities or downloads directly, and the fallback, which
 * reports success to buttonActionListener.
 */
package app.ui.action;

import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;

import com.melvizo.privomex.data.webview.ActionButton;
import com.melvizo.privomex.model.SystemCallRequest;
import com.melvizo.privomex.model.step.ActionButtonItem;
import com.google.android.material.button.MaterialButton;

import action.HttpMethod;

import app.workflow.ActionButtonInvoker;
import app.workflow.ConfirmDialogHelper;
import app.workflow.FileResultCallback;
import app.workflow.LoadingIndicatorAction;
import app.workflow.OpenModalAction;
import app.workflow.ServiceBundle;
import app.workflow.ShareFileAction;
import app.workflow.SystemCallAction;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

import share.ShareIntents;

import kotlin.text.StringsKt;

/**
 * All state is fixed at construction, so one listener instance always takes the same branch for
 * its button.
 */
public final class ActionButtonClickListener implements View.OnClickListener {
    public final ActionButton actionButton;
    public final MaterialButton button;
    public final String label;
    public final boolean enabled;
    public final ProgressBar progressBar;
    public final String linkUrl;
    public final String stepId;
    public final String requestId;
    public final SystemCallRequest systemCallRequest;
    public final String deeplink;
    public final ActionButtonItem.OnSuccessClass onSuccess;
    public final String inputValue;
    public final ActionButton.ShareInformation shareInformation;
    /**
     * Holds the HttpMethod passed to the constructor. The input branch needs it together with a
     * non-empty inputValue.
     */
    public final HttpMethod inputRequest;
    public final ActivityResultLauncher launcher;
    public final Boolean confirmed;
    public final Function0 onConfirm;

    @Override
    public final void onClick(View view) {
        ConfirmDialogHelper confirmDialogHelper;
        // The view model is read on each click, so a button whose viewModel is null ignores
        // clicks.
        if (((confirmDialogHelper = actionButton.viewModel) != null)) {
            // requestId is what goes into the first showConfirmDialog argument.
            String buttonId = this.requestId;
            String stepId = this.stepId;
            String buttonLabel = this.label;
            boolean buttonEnabled = this.enabled;
            // This is a local copy, so the None default assigned below never changes the final
            // field.
            ActionButtonItem.OnSuccessClass onSuccess = this.onSuccess;
            MaterialButton materialButton = button;
            String deepLink = this.deeplink;
            ActivityResultLauncher activityResultLauncher = this.launcher;
            ProgressBar progressBar = this.progressBar;
            // Objects.equals is null-safe. A null or FALSE confirmed falls through to the other
            // branches, and only TRUE skips all of them.
            if (confirmed != null && Objects.equals(confirmed, Boolean.TRUE)) {
                if (onConfirm != null) {
                    onConfirm.invoke();
                }
            } else {
                // Both the input value and the request are required. An empty string or a missing
                // HttpMethod skips this branch.
                if (inputValue != null && inputValue.length() != 0 && inputRequest != null) {
                    if (onSuccess == null) {
                        onSuccess = new ActionButtonItem.OnSuccessClass.None();
                    }
                    // The label fills two adjacent argument slots. ActionButtonInvoker performs
                    // the request, and LoadingIndicatorAction gets the button and the progress bar
                    // to restore.
                    confirmDialogHelper.showConfirmDialog(buttonId, stepId, buttonLabel, buttonLabel, buttonEnabled, new ActionButtonInvoker(confirmDialogHelper, inputRequest, inputValue, buttonLabel, onSuccess), new LoadingIndicatorAction(materialButton, progressBar));
                    // INVISIBLE keeps the button's layout space, so the progress bar appears in
                    // place without the layout shifting. Both changes happen right after the
                    // dialog is requested.
                    materialButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (systemCallRequest != null) {
                        confirmDialogHelper.showConfirmDialog(buttonId, stepId, buttonLabel, buttonLabel, buttonEnabled, new SystemCallAction(confirmDialogHelper, activityResultLauncher, systemCallRequest), null);
                    } else {
                        if (deepLink != null) {
                            // A bare deeplink string is wrapped as a DEEP_LINK request, so it
                            // takes the same SystemCallAction path as systemCallRequest.
                            SystemCallRequest.Deeplink deeplink = new SystemCallRequest.Deeplink(SystemCallRequest.RequestType.DEEP_LINK, deepLink);
                            confirmDialogHelper.showConfirmDialog(buttonId, stepId, buttonLabel, buttonLabel, buttonEnabled, new SystemCallAction(confirmDialogHelper, activityResultLauncher, deeplink), null);
                        } else {
                            // isBlank treats whitespace-only URLs as absent. For example, "  "
                            // falls through to the share branch.
                            if (linkUrl != null && !StringsKt.isBlank(linkUrl)) {
                                ActionButtonItem.OnSuccessClass onSuccess2 = onSuccess;
                                confirmDialogHelper.showConfirmDialog(buttonId, stepId, buttonLabel, buttonLabel, buttonEnabled, new OpenModalAction(confirmDialogHelper, linkUrl, onSuccess2 == null ? new ActionButtonItem.OnSuccessClass.None() : onSuccess2, buttonLabel), null);
                            } else {
                                // Only ShareLink and ShareImage act here. Any other
                                // ShareInformation subtype makes the click do nothing.
                                if (shareInformation != null) {
                                    if ((shareInformation instanceof ActionButton.ShareInformation.ShareLink)) {
                                        confirmDialogHelper.appContext.startActivity(ShareIntents.createShareIntent(((ActionButton.ShareInformation.ShareLink) shareInformation).getLink()));
                                    } else {
                                        if ((shareInformation instanceof ActionButton.ShareInformation.ShareImage)) {
                                            ActionButton.ShareInformation.ShareImage shareImage = (ActionButton.ShareInformation.ShareImage) shareInformation;
                                            String imageUrl = shareImage.getImageUrl();
                                            // With no image URL, the extra text is shared as plain
                                            // text. If that is also empty, nothing happens.
                                            if (imageUrl == null || imageUrl.length() == 0) {
                                                String extraText = shareImage.getExtraText();
                                                if (extraText != null && extraText.length() != 0) {
                                                    confirmDialogHelper.appContext.startActivity(ShareIntents.createShareIntent(shareImage.getExtraText()));
                                                }
                                            } else {
                                                String imageURL = shareImage.getImageUrl();
                                                String extraText = shareImage.getExtraText();
                                                // The listener is told about the download before
                                                // fetchFile starts, and ShareFileAction receives the
                                                // fetched file through FileResultCallback.
                                                confirmDialogHelper.buttonActionListener.onStartDownloadingFile();
                                                ServiceBundle config = confirmDialogHelper.listener;
                                                ShareFileAction onSuccess2 = new ShareFileAction(confirmDialogHelper, extraText);
                                                if (imageURL.length() == 0) {
                                                    onSuccess2.invoke(null);
                                                }
                                                config.stackApi.fetchFile(imageURL, new FileResultCallback(onSuccess2));
                                            }
                                        }
                                    }
                                } else {
                                    // The fallback when no action data is set reports success at
                                    // once, using None when no onSuccess was given.
                                    if (onSuccess == null) {
                                        onSuccess = new ActionButtonItem.OnSuccessClass.None();
                                    }
                                    confirmDialogHelper.buttonActionListener.onPerformActionSuccess(onSuccess, buttonLabel);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The parameter order differs from the field names in two places: httpMethod is stored as
     * inputRequest and materialButton as button.
     */
    public ActionButtonClickListener(ActionButton actionButton, MaterialButton materialButton, String label, boolean enabled, ProgressBar progressBar, String linkUrl, String stepId, String requestId, SystemCallRequest systemCallRequest, String deeplink, ActionButtonItem.OnSuccessClass onSuccess, String inputValue, ActionButton.ShareInformation shareInformation, HttpMethod httpMethod, ActivityResultLauncher launcher, Boolean confirmed, Function0 onConfirm) {
        this.actionButton = actionButton;
        this.button = materialButton;
        this.label = label;
        this.enabled = enabled;
        this.progressBar = progressBar;
        this.linkUrl = linkUrl;
        this.stepId = stepId;
        this.requestId = requestId;
        this.systemCallRequest = systemCallRequest;
        this.deeplink = deeplink;
        this.onSuccess = onSuccess;
        this.inputValue = inputValue;
        this.shareInformation = shareInformation;
        this.inputRequest = httpMethod;
        this.launcher = launcher;
        this.confirmed = confirmed;
        this.onConfirm = onConfirm;
    }
}
