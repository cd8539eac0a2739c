/*
 * A shared no-op two-argument function that returns Unit. It still casts its arguments, so
 * anything other than a non-null View and a non-null Boolean makes it throw.
 */
package app.forms;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyTwoArgLambda extends Lambda implements Function2 {

	public static final EmptyTwoArgLambda INSTANCE = new EmptyTwoArgLambda();

	public Object invoke(Object first, Object second) {
		View view = (View) first;
		((Boolean) second).booleanValue();
		Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
		return Unit.INSTANCE;
	}

	public EmptyTwoArgLambda() {
		super(2);
	}
}
