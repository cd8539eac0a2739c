/*
 * Shows the step's items as a sectioned list in a recycler view and, when search is enabled, puts
 * a search field in the app bar that filters that list. Every list shown comes from
 * buildSectionedItems, which groups items under section headers, and filterItems rebuilds it from
 * the matching items only when the query differs from searchQuery. Text typed in the search field
 * is pushed into the queryInput subject. Its pipeline clears the filter on an empty query and
 * applies only queries of three or more characters, on the main thread. The chosen item is held in
 * selectedItem, which decides whether input is valid and becomes the step's answer.
 */
package com.melvizo.privomex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import android.view.View;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.ListAnswerResult;
import com.melvizo.privomex.model.step.ImageShape;
import com.melvizo.privomex.model.step.Item;
import com.melvizo.privomex.ui.custom_steps.network_list.ListSectionItem;

import app.ui.binding.SearchListBinding;

import ie.golfireland.getintogolf.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import app.workflow.ListStepView;
import app.workflow.NetworkListAdapter;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class SearchableListStep extends BaseStepFragment {

    /**
     * The query last applied to the list
     */
    public String searchQuery;
    /**
     * Full, unfiltered item list given at construction; every filter pass starts from it, so a new
     * query never narrows an already filtered list.
     */
    public final List<Item> items;
    /**
     * Builds the list adapter on the first getAdapter call rather than in the constructor, so the
     * dependencies and isLastStep() are read only when the list is first needed.
     */
    public final Lazy adapterLazy;
    /**
     * Null until an item is chosen; while null, isValidInput is false and the answer falls back to
     * Item.EMPTY.
     */
    public Item selectedItem;
    public static final int UNSET = 0;
    public final EmailStepView stepConfiguration;
    public final boolean searchEnabled;
    /**
     * Created by setupSearchPipeline; while it is null, the query listener drops typed text.
     */
    public PublishSubject<String> queryInput;
    /**
     * Set by addSearchMenuItem and null before that or when search is disabled, so each reader
     * checks it for null.
     */
    public SearchView searchView;

    public SearchableListStep(EmailStepView fragmentStepConfiguration, List<Item> itemList,
                              final boolean searchEnabled, final ImageShape listImageShape) {
        super(fragmentStepConfiguration);
        this.stepConfiguration = fragmentStepConfiguration;
        this.items = itemList;
        this.searchEnabled = searchEnabled;
        // isLastStep() is read once, when the adapter is first built.
        adapterLazy = LazyKt.lazy(new Function0<NetworkListAdapter>() {
            @Override
            public final NetworkListAdapter invoke() {
                SearchableListStep searchableStep = SearchableListStep.this;
                return new NetworkListAdapter(stepConfiguration.dependencies.imageLoader,
                        new ItemClickFunction2(searchableStep),
                        searchableStep.stepConfiguration.dependencies.viewFactory, null,
                        searchableStep.isLastStep(), listImageShape);
            }
        });
    }

    public final NetworkListAdapter getAdapter() {
        return (NetworkListAdapter)this.adapterLazy.getValue();
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        List<ListSectionItem> dataList = this.buildSectionedItems(this.items);
        Context context = this.getContext();
        if (context != null) {
            Activity activity = this.getActivity();
            if (activity != null) {
                // Rebuilding the options menu makes onCreateOptionsMenu run again, which adds the
                // search item when search is enabled.
                activity.invalidateOptionsMenu();
            }

            this.getContent().clearContent();
            // There is no footer: the list is the only control.
            this.getFooter().setVisibility(View.GONE);
            this.getContent().prepareForList();
            ListStepView recyclerView = new ListStepView(context);
            recyclerView.getRecyclerView().setAdapter(this.getAdapter());
            this.getAdapter().submitList(dataList);
            // Resetting searchQuery to null marks the full list as shown, so the next non-null
            // query, even an empty one, passes the change check in filterItems.
            this.searchQuery = null;
            this.getContent().addContent(recyclerView);
        }

    }

    /**
     * Filters by the search field's current text, or by null when there is no field or no text.
     */
    public static final void refreshFromSearchView(SearchableListStep step) {
        SearchView view = step.searchView;
        CharSequence query;
        String text;
        if (view != null && (query = view.getQuery()) != null) {
            text = query.toString();
        } else {
            text = null;
        }
        step.filterItems(text);
    }

    /**
     * Filter items given the search query, only when the query has changed.
     *
     * An empty query shows all items; otherwise only the items whose text, detail text
     * or section name match the query, ignoring case, are shown.
     *
     * @param searchQuery: Input for the phrase filter
     */
    public final void filterItems(String searchQuery) {
        // Equal queries, including two nulls, return at once, so repeated events with the same
        // text do not rebuild the list.
        if (!Objects.equals(searchQuery, this.searchQuery)) {
            this.searchQuery = searchQuery;
            List<ListSectionItem> dataList = this.buildSectionedItems(this.items);
            // With no items nothing is submitted, though the new query is still stored.
            if (!this.items.isEmpty()) {
                String currentQuery = this.searchQuery;
                // Null and empty queries both submit the full sectioned list built above.
                if (currentQuery == null || currentQuery.length() == 0) {
                    this.getAdapter().submitList(dataList);
                } else {
                    String query = String.valueOf(this.searchQuery);
                    List<Item> matches = new ArrayList<>();
                    for (Item it : this.items) {
                        // Missing fields count as empty strings, so a null never reaches the
                        // contains check. An item matches if any one of its three fields holds the
                        // query, ignoring case; e.g. query "par" matches an item whose detail text
                        // is "Park Road" even when its text does not.
                        String nullSafe = it.getText();
                        if (nullSafe == null) {
                            nullSafe = "";
                        }
                        String detailNullSafe = it.getDetailText();
                        if (detailNullSafe == null) {
                            detailNullSafe = "";
                        }
                        String sectionNullSafe = it.getSectionName();
                        if (sectionNullSafe == null) {
                            sectionNullSafe = "";
                        }
                        if (StringsKt.contains(nullSafe, query, true) || StringsKt.contains(detailNullSafe, query, true) || StringsKt.contains(sectionNullSafe, query, true)) {
                            matches.add(it);
                        }
                    }

                    // Matches keep their original order, and sections with no match get no header.
                    List<ListSectionItem> filteredList = this.buildSectionedItems(matches);
                    this.getAdapter().submitList(filteredList);
                }
            }
        }

    }

    public final void addSearchMenuItem(Menu menu) {
        if (this.searchEnabled) {
            // The item joins the search group, with getMenuSize() as its order value.
            MenuItem item = menu.add(R.id.menu_group_search, R.id.search_menu_item, this.getMenuSize(), R.string.search);
            // The search field sits in the app bar, not in the overflow menu.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            final SearchListBinding binding = SearchListBinding.inflate(LayoutInflater.from(this.requireContext()));
            SearchView actionView = (SearchView)binding.searchView;
            // The inflated SearchView is stored in searchView and also set as the item's action
            // view.
            item.setActionView(this.searchView = actionView);
            // The pipeline is set up before the listeners, so queryInput exists when the first
            // text change arrives; each call creates a new subject and subscription.
            this.setupSearchPipeline();
            SearchView view = this.searchView;
            if (view != null) {
                view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit to the SearchView's default handling;
                        // filtering happens on text change only.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        boolean blank;
                        if (newText != null) {
                            blank = newText.trim().isEmpty();
                        } else {
                            blank = true;
                        }

                        // Null or whitespace-only text is sent as an empty query, which shows the
                        // whole list again.
                        if (queryInput != null) {
                            queryInput.onNext(blank ? "" : newText);
                        }

                        return false;
                    }
                });
            }

            view = this.searchView;
            if (view != null) {
                // Closing the field clears the filter and collapses the action view;
                // onSearchClosed returns true to tell the SearchView the close was handled.
                view.setOnCloseListener(() -> onSearchClosed(this));
            }
        }

    }

    /**
     * Wires the query subject so that queries of at least three characters filter the list on the main thread.
     */
    public final void setupSearchPipeline() {
        // Order matters: the empty-query check runs on every value before the length filter, which
        // would otherwise drop the empty string and leave the list filtered. E.g. typing "g",
        // "go", "gol" applies only "gol"; deleting back to "go" keeps the "gol" results, and
        // clearing the field sends "" which shows all items again.
        PublishSubject<String> subject = this.queryInput = PublishSubject.create();
        Observable<String> withSubscribeAction = subject.doOnNext(query -> clearFilterIfEmpty(this, query));
        Observable<String> longQueries = withSubscribeAction.filter(SearchableListStep::isLongEnough);
        // If the subject completes, the list is filtered once more by the field's current text.
        Observable<String> withDisposeAction = longQueries.doOnComplete(() -> refreshFromSearchView(this));
        Scheduler scheduler = Schedulers.io();
        // Values are delivered on the Android main thread, where filterItems updates the adapter.
        Observable<String> mainThreadQueries = withDisposeAction.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
        mainThreadQueries.subscribe(query -> applyQuery(this, query));
    }

    @Override
    public final boolean isValidInput() {
        Item item = this.selectedItem;
        return item != null && !item.isEmpty();
    }

    @Override
    public final AnswerResult getStepOutput() {
        Activity activity = this.getActivity();
        if (activity != null) {
            // Handing over the answer also rebuilds the options menu.
            activity.invalidateOptionsMenu();
        }

        Item item = this.selectedItem;
        if (item == null) {
            // A missing selection is reported as Item.EMPTY rather than null, so the result always
            // carries an item.
            item = Item.EMPTY;
        }

        return new ListAnswerResult(item);
    }

    /**
     * The options menu is always shown while search is enabled.
     */
    @Override
    public final boolean getShouldShowMenu() {
        return this.searchEnabled ? true : super.getShouldShowMenu();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The base menu is built first, so the search item is added after its entries.
        this.addSearchMenuItem(menu);
    }

    /**
     * Build the sectioned list by SectionName
     *
     * Sections keep the order in which they first appear; each one gets a header row,
     * and a separator follows every section but the last.
     *
     * @param dataSet items to be grouped
     * @return sectionList
     *
     */
    public final List<ListSectionItem> buildSectionedItems(List<Item> dataSet) {
        // A LinkedHashMap keeps sections in first-seen order; items with a null section name share
        // one group.
        LinkedHashMap<String, List<Item>> section = new LinkedHashMap<>();
        for (Item it : dataSet) {
            String sectionName = it.getSectionName();
            List<Item> sectionItems = section.get(sectionName);
            if (sectionItems == null) {
                sectionItems = new ArrayList<>();
                section.put(sectionName, sectionItems);
            }

            sectionItems.add(it);
        }

        ArrayList<ListSectionItem> rowList = new ArrayList<>();
        int index = 0;
        // E.g. items a(A), b(B), c(A) give the rows: header A, a, c, separator, header B, b; the
        // last section gets no separator.
        for (String sectionName : section.keySet()) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            // Headers and separators get a random UUID id on every build, so their ids change
            // between builds; a null section name shows as an empty header.
            rowList.add(new ListSectionItem.Section(UUID.randomUUID().toString(), sectionName != null ? sectionName : ""));
            List<Item> section1 = section.get(sectionName);
            Collection rows;
            if (section1 != null) {
                ArrayList<ListSectionItem> mappedRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(section1, 10));
                for (Item it : section1) {
                    // The third argument is always null in rows built here.
                    mappedRows.add(new ListSectionItem.Item(it.getId(), it.getText(), null, it.getDetailText(), it.getImageUrl(), it.getIconName()));
                }

                rows = mappedRows;
            } else {
                rows = CollectionsKt.emptyList();
            }

            rowList.addAll(rows);
            if (index < section.keySet().size() - 1) {
                rowList.add(new ListSectionItem.Separator(UUID.randomUUID().toString()));
            }
            index = nextIndex;
        }

        return rowList;
    }

    /**
     * Check whether the search query has at least three characters
     */
    public static final boolean isLongEnough(String text) {
        // Null, empty and one- or two-character queries return false.
        return text != null && text.length() != 0 && text.length() >= 3;
    }

    /**
     * Shows the whole list again once the query has been cleared.
     */
    public static final void clearFilterIfEmpty(SearchableListStep step, String query) {
        // Only null or empty values act here; longer text is left to the length filter and
        // applyQuery.
        if (query == null || query.length() == 0) {
            step.filterItems(query);
        }
    }

    public static final void applyQuery(SearchableListStep step, String query) {
        step.filterItems(query);
    }

    public static final boolean onSearchClosed(SearchableListStep step) {
        // Passing null resets searchQuery, so after closing, any query counts as a change.
        step.filterItems(null);
        SearchView view = step.searchView;
        if (view != null) {
            view.onActionViewCollapsed();
        }
        return true;
    }
}
