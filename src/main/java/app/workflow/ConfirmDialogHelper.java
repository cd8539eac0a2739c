package app.workflow;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.Fragment;

import com.melvizo.privomex.model.AppServiceResponse;

import b6.WorkflowActionListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import ie.golfireland.getintogolf.R;
import ui.workflowstep.EmailStepView;

/**
 * Shows a confirmation dialog before running an action, with a style chosen by whether the action
 * is destructive.
 */
public final class ConfirmDialogHelper {
    public final Fragment caller;
    public final Context appContext;
    public final cb.e_2 cancelButtonLabel;
    public final WorkflowActionListener buttonActionListener;
    public final ServiceBundle listener;
    public final AppServiceResponse appServiceResponse;

    public ConfirmDialogHelper(Context context, EmailStepView view, AppServiceResponse appServiceResponse2, ServiceBundle listener2, WorkflowActionListener buttonActionListener2, Fragment caller2) {
        Intrinsics.f(context, "context");
        Intrinsics.f(buttonActionListener2, "buttonActionListener");
        Intrinsics.f(caller2, "caller");
        this.appContext = context;
        this.appServiceResponse = appServiceResponse2;
        this.listener = listener2;
        this.buttonActionListener = buttonActionListener2;
        this.caller = caller2;
        // ButtonActionFactory produces a PhoneCallHelper, so the field name does not describe its
        // value.
        this.cancelButtonLabel = (cb.e_2) wb.x_2.B0(ButtonActionFactory.INSTANCE);
    }

    /**
     * A null or empty title skips the dialog and runs onConfirmAction at once; onCancelAction is
     * never called then.
     */
    public final void showConfirmDialog(String text, String message, String confirmActionId, String confirmLabel, Boolean bool, Function0<Unit> onConfirmAction, Function0<Unit> onCancelAction) {
        if (text == null || text.length() == 0) {
            onConfirmAction.invoke();
            return;
        }
        // Only Boolean.TRUE selects the destructive style; null and false both give the
        // non-destructive one.
        int style = Intrinsics.a(bool, Boolean.TRUE) ? R.style.DestructiveAlertDialogStyle : R.style.NonDestructiveAlertDialogStyle;
        x7.b_2 builder = new x7.b_2(this.appContext, style);
        AlertController.b_2 params = builder.a;
        params.d = text;
        params.f = message;
        params.k = false;
        Resources resources = this.appContext.getResources();
        Intrinsics.e(resources, "context.resources");
        String cancelLabel = resources.getString(R.string.confirm_button_cancel);
        // The cancel listener receives this helper and confirmActionId, not just the cancel
        // callback.
        DialogCancelListener cancelListener = new DialogCancelListener(onCancelAction, this, confirmActionId);
        AlertController.b_2 buttonParams = builder.a;
        buttonParams.i = cancelLabel;
        buttonParams.j = cancelListener;
        InvokeActionListener confirmListener = new InvokeActionListener(onConfirmAction, 0);
        buttonParams.g = confirmLabel;
        buttonParams.h = confirmListener;
        builder.a().show();
    }
}
