/*
 * A Kotlin no-argument function object that sets its ImageView's background to transparent (color
 * 0) and returns Unit.
 */
package ui;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TransparentBackgroundAction extends Lambda implements Function0 {
    public final ImageView imageView;

    @Override
    public final Object invoke() {
        this.imageView.setBackgroundColor(0);
        return Unit.INSTANCE;
    }

    public TransparentBackgroundAction(ImageView view) {
        // An arity of 0 matches Function0.
        super(0);
        this.imageView = view;
    }
}
