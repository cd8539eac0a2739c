/*
 * Serves a NetworkListFragment both as its swipe-to-refresh listener and as an RxJava consumer of
 * search query strings.
 */
package app.workflow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvizo.privomex.NetworkListFragment;

import io.reactivex.rxjava3.functions.Consumer;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, Consumer {
   public final NetworkListFragment fragment;

   public RefreshListener(NetworkListFragment fragment) {
      this.fragment = fragment;
   }

   /** Pull-to-refresh: reloads the list, as the fragment's own refresh listener does. */
   @Override
   public final void onRefresh() {
      this.fragment.loadItems(false);
   }

   @Override
   public final void accept(Object query) {
      // Each emitted value is cast to String and passed, together with the fragment, to the
      // fragment's static suggestion handler.
      NetworkListFragment.onSuggestionQuery(this.fragment, (String)query);
   }
}
