/*
 * A no-argument callback that stops the items provider of the FormStep it was built with, then
 * returns Unit.
 */
package app.forms;

import com.melvizo.plugin.forms.FormStep;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FormViewClickLambda extends Lambda implements Function0 {

    public final FormStep $formView;

    public Unit invoke() {
        this.$formView.itemsProvider.stop();
        return Unit.INSTANCE;
    }

    public FormViewClickLambda(FormStep formView) {
        super(0);
        this.$formView = formView;
    }
}
