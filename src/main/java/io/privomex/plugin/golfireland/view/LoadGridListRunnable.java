package io.privomex.plugin.golfireland.view;

import java.util.List;

import ob.i_2;
import ob.s_2;

/**
 * When run, passes the list captured at construction through s_2.a and on to the fragment's grid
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
        i_2.f(restGridFragment, "this$0");
        i_2.f(list, "$it");
        restGridFragment.loadGridViewFromList(s_2.a(list));
    }
}
