/*
 * Function reference bound to a FormStep's onLoading, with the no-argument shape that
 * FormsSource.load takes for its loading callback. Each call clears the step's content and shows a
 * new LoadingView built from the step's context.
 */
package app.forms;

import android.content.Context;

import com.melvizo.privomex.backend.views.main_parts.Content;

import com.melvizo.plugin.forms.FormStep;

import ui.LoadingView;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class OnLoadingRef extends FunctionReferenceImpl implements Function0 {
    public OnLoadingRef(Object o) {
        super(0, o, FormStep.class, "onLoading", "onLoading()V", 0);
    }

    @Override
    public final Object invoke() {
        FormStep receiver = (FormStep) this.receiver;
        receiver.getContent().clear();
        Content content = receiver.getContent();
        Context context = receiver.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        content.show(new LoadingView(context));
        return Unit.INSTANCE;
    }
}
