/*
 * When run, replaces the fragment's content with a new ErrorView whose retry action asks the
 * fragment's items provider to retry.
 */
package io.privomex.plugin.golfireland.view;

import android.content.Context;

import com.melvizo.privomex.ui.base.ErrorView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ShowErrorViewRunnable implements Runnable {
    public final RestGridFragment fragment;

    public ShowErrorViewRunnable(RestGridFragment restGridFragment) {
        this.fragment = restGridFragment;
    }

    @Override
    public final void run() {
        RestGridFragment restGridFragment = this.fragment;
        // Kotlin null checks fail fast if the captured fragment or its context is null.
        Intrinsics.checkNotNullParameter(restGridFragment, "this$0");
        Context context = restGridFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        ErrorView errorView = new ErrorView(context);
        // Clearing first leaves the error view as the only content entry.
        restGridFragment.getContent().clear();
        restGridFragment.getContent().add(errorView);
        errorView.setRetryFun(() -> {
            restGridFragment.getItemsProvider().retry();
            // Returns Unit.INSTANCE, Kotlin's no-value result.
            return Unit.INSTANCE;
        });
    }
}
