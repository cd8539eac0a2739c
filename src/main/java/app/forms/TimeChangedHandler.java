/*
 * Text-change callback for a TimePartView. It forwards each non-null text to whatever
 * onTimeChanged function the view holds at that moment.
 */
package app.forms;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class TimeChangedHandler extends Lambda implements Function1 {
    public final TimePartView view;

    public TimeChangedHandler(TimePartView view) {
        super(1);
        this.view = view;
    }

    @Override
    public final Object invoke(Object o) {
        String str = (String) o;
        Intrinsics.checkNotNullParameter(str, "it");
        this.view.getOnTimeChanged().invoke(str);
        return Unit.INSTANCE;
    }
}
