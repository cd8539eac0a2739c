/*
 * When run, calls the fragment's showError and then submits the captured list to the fragment's
 * adapter.
 */
package io.privomex.plugin.golfireland.view;

import java.util.List;

public final class ShowErrorAndSubmitRunnable implements Runnable {
    public final RestGridFragment fragment;
    public final List items;

    public ShowErrorAndSubmitRunnable(RestGridFragment restGridFragment, List list) {
        this.fragment = restGridFragment;
        this.items = list;
    }

    @Override
    public final void run() {
        RestGridFragment restGridFragment = this.fragment;
        List list = this.items;
        restGridFragment.showError();
        // The list submitted is the one captured at construction, not one read at run time.
        restGridFragment.getAdapter().submitList(list);
    }
}
