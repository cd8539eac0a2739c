/*
 * Shows a Material confirmation dialog, or runs the confirm action straight away when there is no
 * title. The constructor stores the context and listeners, and showConfirmDialog builds the dialog
 * from them. The two buttons are wired to DismissClickListener and ConfirmClickListener, which
 * carry the cancel and confirm callbacks.
 */
package app.workflow;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.melvizo.privomex.model.AppServiceResponse;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import ie.golfireland.getintogolf.R;
import ui.workflowstep.EmailStepView;

public final class ConfirmDialogHelper {
    public final Fragment caller;
    public final Context appContext;
    /**
     * Created by ButtonActionFactory on the first getValue call only.
     */
    public final Lazy cancelButtonLabel;
    public final WorkflowActionListener buttonActionListener;
    public final ServiceBundle listener;
    public final AppServiceResponse appServiceResponse;

    public ConfirmDialogHelper(Context context, EmailStepView view, AppServiceResponse appServiceResponse2, ServiceBundle listener2, WorkflowActionListener buttonActionListener2, Fragment caller2) {
        // context, buttonActionListener and caller must be non-null, or construction throws. The
        // other arguments are stored without any check.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(buttonActionListener2, "buttonActionListener");
        Intrinsics.checkNotNullParameter(caller2, "caller");
        this.appContext = context;
        this.appServiceResponse = appServiceResponse2;
        this.listener = listener2;
        this.buttonActionListener = buttonActionListener2;
        this.caller = caller2;
        this.cancelButtonLabel = LazyKt.lazy(ButtonActionFactory.INSTANCE);
    }

    public final void showConfirmDialog(String text, String message, String confirmActionId, String confirmLabel, Boolean bool, Function0<Unit> onConfirmAction, Function0<Unit> onCancelAction) {
        // A null or empty title skips the dialog completely and runs onConfirmAction at once, so
        // onCancelAction never runs in that case.
        if (text == null || text.length() == 0) {
            onConfirmAction.invoke();
            return;
        }
        // Only Boolean.TRUE selects the destructive style. Both null and false give the
        // non-destructive one.
        int style = Intrinsics.areEqual(bool, Boolean.TRUE) ? R.style.DestructiveAlertDialogStyle : R.style.NonDestructiveAlertDialogStyle;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.appContext, style);
        builder.setTitle(text);
        builder.setMessage(message);
        // The dialog cannot be dismissed by back or an outside tap, so the user must press one of
        // the two buttons.
        builder.setCancelable(false);
        Resources resources = this.appContext.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        String cancelLabel = resources.getString(R.string.confirm_button_cancel);
        // The cancel listener also gets this helper and confirmActionId, along with the cancel
        // callback.
        DismissClickListener cancelListener = new DismissClickListener(onCancelAction, this, confirmActionId);
        builder.setNegativeButton(cancelLabel, cancelListener);
        ConfirmClickListener confirmListener = new ConfirmClickListener(onConfirmAction, 0);
        builder.setPositiveButton(confirmLabel, confirmListener);
        builder.create().show();
    }
}
