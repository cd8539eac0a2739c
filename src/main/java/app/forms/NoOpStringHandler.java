/*
 * Shared function that accepts a String and does nothing. TimePartView starts its onTimeChanged
 * with it, so that callback begins non-null.
 */
package app.forms;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class NoOpStringHandler extends Lambda implements Function1 {
    public static final NoOpStringHandler INSTANCE = new NoOpStringHandler();

    public NoOpStringHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        String str = (String) o;
        return Unit.INSTANCE;
    }
}
