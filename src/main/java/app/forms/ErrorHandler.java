/*
 * Kotlin function reference bound to a FormStep's onError; it takes a Throwable and updates the
 * step's content area. An HttpErrorException with status 304, while the step already has a built
 * formPart, makes it clear the content and show that form again. Every other error is logged under
 * the FormsPluginView tag and replaced by an ErrorView. That view's retry action is a
 * FormViewClickLambda on the same step.
 */
package app.forms;

import android.content.Context;
import android.util.Log;

import com.melvizo.privomex.backend.views.main_parts.Content;
import com.melvizo.privomex.ui.base.ErrorView;

import com.melvizo.plugin.forms.FormStep;

import com.melvizo.privomex.model.exception.HttpErrorException;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class ErrorHandler extends FunctionReferenceImpl implements Function1 {
    public ErrorHandler(Object o) {
        super(1, o, FormStep.class, "onError", "onError(Ljava/lang/Throwable;)V", 0);
    }

    @Override
    public final Object invoke(Object o) {
        Throwable th = (Throwable) o;
        Intrinsics.checkNotNullParameter(th, "p0");
        FormStep receiver = (FormStep) this.receiver;
        HttpErrorException httpError;
        // Throwables that are not HttpErrorException leave statusCode null, so a plain
        // RuntimeException always ends in the error view branch.
        if (th instanceof HttpErrorException) {
            httpError = (HttpErrorException) th;
        } else {
            httpError = null;
        }
        Integer statusCode;
        if (httpError != null) {
            statusCode = httpError.statusCode;
        } else {
            statusCode = null;
        }
        // A 304 with an already built form keeps showing that form instead of the error view
        if (statusCode == null || statusCode.intValue() != 304 || receiver.formPart == null) {
            String message = th.getMessage();
            // A null message is logged as an empty string, and the throwable itself is still
            // passed so its stack trace is logged.
            Log.e("FormsPluginView", message == null ? "" : message, th);
            Context context = receiver.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            ErrorView view = new ErrorView(context, null);
            // In both branches the content is cleared before the new view is shown.
            receiver.getContent().clear();
            receiver.getContent().show(view);
            view.setRetryFun(new FormViewClickLambda(receiver));
        } else {
            receiver.getContent().clear();
            Content content = receiver.getContent();
            FormStepsLayout formPart = receiver.formPart;
            if (formPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("formPart");
                throw null;
            }
            content.show(formPart);
        }
        return Unit.INSTANCE;
    }
}
