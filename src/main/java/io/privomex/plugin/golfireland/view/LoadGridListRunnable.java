package io.privomex.plugin.golfireland.view;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

/**
 * When run, passes the list captured at construction through TypeIntrinsics.asMutableList and on to the fragment's grid
 * loader.
 */
public final class LoadGridListRunnable implements Runnable {
    public final RestGridFragment fragment;
    public final List items;

    public LoadGridListRunnable(RestGridFragment restGridFragment, List list) {
        this.fragment = restGridFragment;
        this.items = list;
    }

    @Override
    public final void run() {
        RestGridFragment restGridFragment = this.fragment;
        List list = this.items;
        Intrinsics.checkNotNullParameter(restGridFragment, "this$0");
        Intrinsics.checkNotNullParameter(list, "$it");
        restGridFragment.loadGridViewFromList(TypeIntrinsics.asMutableList(list));
    }
}
