package app.forms;

import internal.Intrinsics;

import internal.Lambda;

import functions.Function1;

import kotlin.Unit;

/**
 * Forwards each text change to the view's onTimeChanged, read at call time so a handler set later
 * still takes effect.
 */
public final class TimeChangedHandler extends Lambda implements Function1 {
    public final TimePartView view;

    public TimeChangedHandler(TimePartView view) {
        super(1);
        this.view = view;
    }

    @Override
    public final Object invoke(Object o) {
        String str = (String) o;
        Intrinsics.f(str, "it");
        this.view.getOnTimeChanged().invoke(str);
        return Unit.INSTANCE;
    }
}
