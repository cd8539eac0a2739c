/*
 * A zero-argument function that, on each invoke, resolves the lbl_error_uploading string through
 * the resources of the StatusView held in the field named fragment.
 */
package app.workflow;

import ie.golfireland.getintogolf.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ErrorMessageProvider extends Lambda implements Function0 {
    public final StatusView fragment;

    public ErrorMessageProvider(StatusView statusView) {
        super(0);
        this.fragment = statusView;
    }

    @Override
    public final Object invoke() {
        return this.fragment.getResources().getString(R.string.lbl_error_uploading);
    }
}
