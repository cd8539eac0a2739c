/*
 * Function reference bound to a FormStep's onSuccess, matching the list callback that
 * FormsSource.load takes. Each call checks that the list is non-null and hands it to the step's
 * setItems.
 */
package app.forms;

import java.util.List;

import com.melvizo.plugin.forms.FormStep;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class ViewSuccessRef extends FunctionReferenceImpl implements Function1 {
    public ViewSuccessRef(Object o) {
        super(1, o, FormStep.class, "onSuccess", "onSuccess(Ljava/util/List;)V", 0);
    }

    @Override
    public final Object invoke(Object o) {
        List list = (List) o;
        Intrinsics.checkNotNullParameter(list, "p0");
        ((FormStep) this.receiver).setItems(list);
        return Unit.INSTANCE;
    }
}
