/*
 * Handles a tap on a search suggestion in NetworkListFragment. It applies the suggestion's text as
 * the search term, copies it into the search view without firing the query listener, restores the
 * listeners, drops focus and reloads the items. Every search view access is null-checked, since
 * the fragment may have no search view.
 */
package com.melvizo.privomex;

import androidx.appcompat.widget.SearchView;

import com.melvizo.privomex.ui.custom_steps.network_list.SuggestionItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class SuggestionClickFunction extends FunctionReferenceImpl implements Function1 {
    public SuggestionClickFunction(Object receiver) {
        super(1, receiver, NetworkListFragment.class, "onSuggestionClick", "onSuggestionClick(Lcom/melvizo/privomex/ui/custom_steps/network_list/SuggestionItem;)V", 0);
    }

    @Override
    public final Object invoke(Object o) {
        SuggestionItem item = (SuggestionItem) o;
        Intrinsics.checkNotNullParameter(item, "p0");
        NetworkListFragment fragment = (NetworkListFragment) this.receiver;
        int flags = NetworkListFragment.NO_FLAGS;
        // The term is applied to the fragment first, so the reload below uses it whether or not a
        // search view exists.
        fragment.applySearchTerm(item.getText());
        // Detach the listener so setting the query text does not trigger another search
        SearchView searchView = fragment.searchView;
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }

        searchView = fragment.searchView;
        if (searchView != null) {
            // false sets the text without submitting it, so no submit event fires.
            searchView.setQuery(item.getText(), false);
        }

        // Listeners are reattached only after the text is in place, so later typing searches again
        // as normal.
        fragment.attachSearchListeners();
        searchView = fragment.searchView;
        if (searchView != null) {
            // Dropping focus hides the keyboard focus from the search field after the choice.
            searchView.clearFocus();
        }

        // Reloads with the new term, passing true as the sort handler does.
        fragment.loadItems(true);
        return Unit.INSTANCE;
    }
}
