/*
 * When run, passes the list captured at construction to the fragment adapter's submitList and
 * changes nothing else in the fragment.
 */
package io.privomex.plugin.golfireland.view;

import java.util.List;

public final class SubmitGridListRunnable implements Runnable {
    public final RestGridFragment fragment;
    public final List items;

    public SubmitGridListRunnable(RestGridFragment restGridFragment, List list) {
        this.fragment = restGridFragment;
        this.items = list;
    }

    @Override
    public final void run() {
        RestGridFragment restGridFragment = this.fragment;
        List list = this.items;
        restGridFragment.getAdapter().submitList(list);
    }
}
