package app.workflow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvizo.privomex.NetworkListFragment;

import rx.functions.ValueConsumer;

/**
 * Each consumed value must be a String and is passed to the fragment as a suggestion query.
 */
public final class RefreshListener implements SwipeRefreshLayout.h_2, ValueConsumer {
   public final NetworkListFragment fragment;

   public RefreshListener(NetworkListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void consume(Object query) {
      NetworkListFragment.onSuggestionQuery(this.fragment, (String)query);
   }
}
