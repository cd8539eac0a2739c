/*
 * Shows a server-backed list as a workflow step, with optional search, suggestions and sorting,
 * and returns the item the user picks as the step's answer. loadItems sends the current search
 * term and sort to the injected items service with this fragment as callback, and the results come
 * back through onItemsLoaded or onError, which update the RecyclerView, the empty message and the
 * retry button. Search text flows from the SearchView listeners into a PublishSubject stream,
 * whose surviving terms reach the companion's onQueryChanged; that method either searches directly
 * or asks the suggestions service. searchConfiguration holds the shared state (current term,
 * current sort and last shown rows), and it is what getStepOutput returns and onResume restores
 * from. setupViews must run before any method that touches networkListPart.
 */
package com.melvizo.privomex

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvizo.privomex.domain.service.ItemSort
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.exception.ServerException
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.model.result.EmptyAnswerResult
import com.melvizo.privomex.model.result.ListAnswerResult
import com.melvizo.privomex.model.step.ImageShape
import com.melvizo.privomex.model.step.Item
import com.melvizo.privomex.model.step.NetworkSortFieldItems
import com.melvizo.privomex.model.step.Suggestion
import com.melvizo.privomex.ui.custom_steps.network_list.ListSectionItem
import com.melvizo.privomex.ui.custom_steps.network_list.SearchConfiguration
import com.melvizo.privomex.ui.custom_steps.network_list.Section
import com.melvizo.privomex.ui.custom_steps.network_list.SuggestionItem
import com.melvizo.privomex.ui.custom_steps.network_list.SuggestionSectionItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.SearchListBinding
import databinding.SortingSectionBinding
import extensions.getThemeColor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import app.workflow.AppGlobals
import app.callbacks.CallbackDispatcher
import app.workflow.ClickDispatcher3
import app.workflow.FocusChangeHandler
import app.workflow.NetworkListAdapter
import app.workflow.NetworkListStepView
import app.workflow.ServiceBundle2
import app.workflow.ServicePair
import app.workflow.SortingAdapter
import app.workflow.SortingItem
import app.workflow.StepCallbacks
import app.workflow.loadItems
import ie.golfireland.getintogolf.R
import app.workflow.SuggestionListAdapter
import util.toColorStateList
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * All configuration comes through the constructor. suggestionUrl selects plain search (false),
 * suggestion lookups from the debounceSearch address (true) or neither (null). When initialResult
 * carries a non-empty search configuration, onResume shows those saved rows instead of loading.
 */
class NetworkListFragment(
    private val fragmentStepConfiguration: EmailStepView,
    private val url: String,
    private val emptyText: String,
    private val searchEnabled: Boolean,
    private val sortFields: List<NetworkSortFieldItems>?,
    private val appServiceResponse: AppServiceResponse,
    private val searchFlag: Boolean?,
    private val suggestionUrl: Boolean?,
    private val debounceSearch: String?,
    private val liveSearch: Boolean,
    private val emptySearchMessage: String,
    private val initialResult: ListAnswerResult?,
    private val imageShape: ImageShape?,
) : BaseStepFragment(fragmentStepConfiguration), StepCallbacks {

    /**
     * Injected in onAttach; loadItems uses it to fetch the list with this fragment as the
     * StepCallbacks receiver.
     */
    @Inject
    lateinit var itemsInteractor: ServiceBundle2

    /**
     * Injected in onAttach; onQueryChanged uses it to fetch suggestions when suggestionUrl is
     * true.
     */
    @Inject
    lateinit var suggestionsInteractor: ServicePair

    /**
     * Replaced by a fresh subject each time subscribeSearch runs. The listeners push one term,
     * complete the subject, then subscribe a new one, so each subject carries at most one term
     * from them.
     */
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Set at the end of setupViews; every view update reads it, so those calls must come after
     * setupViews.
     */
    private lateinit var networkListPart: NetworkListStepView
    /**
     * Non-null means the step has an answer: getStepOutput wraps it in a ListAnswerResult and
     * isValidInput checks it.
     */
    @JvmField var selectedItem: Item? = null
    /**
     * Created in onCreateOptionsMenu only when searchEnabled, so it stays null otherwise and every
     * use goes through a safe call.
     */
    @JvmField var searchView: SearchView? = null
    /**
     * Kept so onSortDialogDismissed can close the dialog opened in onOptionsItemSelected; set back
     * to null after dismissal.
     */
    @JvmField var sortDialog: AlertDialog? = null

    /**
     * Built on first access, so isLastStep and the other arguments are read at that moment rather
     * than at construction.
     */
    private val listAdapter: NetworkListAdapter by lazy {
        NetworkListAdapter(
            fragmentStepConfiguration.services.imageLoader,
            ItemClickFunction(this) as (Item) -> Unit,
            fragmentStepConfiguration.services.viewFactory,
            searchFlag,
            isLastStep,
            imageShape,
        )
    }

    /**
     * Holds the current search term, the current sort and the rows last shown, and starts with two
     * nulls and an empty list. Every change makes a copy, and applySearchTerm and applySort
     * compare against it to decide whether to reload.
     */
    private var searchConfiguration = SearchConfiguration(null, null, emptyList())

    /**
     * Shows the flattened suggestion rows built in onSuggestionsLoaded; built lazily like the list
     * adapter.
     */
    private val suggestionsAdapter: SuggestionListAdapter by lazy {
        SuggestionListAdapter(SuggestionClickFunction(this) as (SuggestionItem) -> Unit, fragmentStepConfiguration.services.viewFactory)
    }

    /**
     * Fed by createSortingView with one row per enabled direction of each sort field.
     */
    private val sortAdapter: SortingAdapter by lazy { SortingAdapter(SortingItemClickFunction(this) as (SortingItem) -> Unit) }

    /**
     * Rebuilds the step's content from scratch: clears previous parts, hides the footer, and
     * installs a fresh NetworkListStepView with both adapters attached.
     */
    override fun setupViews() {
        super.setupViews()
        // Without an attached context nothing is built and networkListPart stays unset.
        val context = context ?: return
        // Asks the activity to rebuild the options menu, which runs onCreateOptionsMenu and so
        // recreates the search and sort items for this step.
        activity?.invalidateOptionsMenu()
        content.clearParts()
        footer.visibility = View.GONE
        content.setupLayout()

        val networkListStepPart = NetworkListStepView(context, fragmentStepConfiguration.services.viewFactory)

        // setup RecyclerView
        networkListStepPart.view.recyclerView.adapter = listAdapter
        networkListStepPart.view.suggestionsRecycler.adapter = suggestionsAdapter

        // Pull to refresh and retry both reload with clear false, so the rows already shown stay
        // visible while the request runs.
        networkListStepPart.view.swipeRefresh.setOnRefreshListener { loadItems(false) }
        networkListStepPart.view.retryButton.setOnClickListener { loadItems(false) }
        content.addStepPart(networkListStepPart)

        networkListPart = networkListStepPart
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so both services are set before the base
        // class's attach logic runs.
        AppGlobals.component?.inject(this)
        super.onAttach(context)
    }

    /**
     * Builds the pipeline from raw query text to onQueryChanged. Empty text puts the normal list
     * view back, short terms are dropped, and in plain-search mode terms are debounced. For
     * example, "ab" is dropped and "abc" passes. "" is dropped too, but first triggers
     * updateListVisibility(true).
     */
    private fun subscribeSearch() {
        val subject = PublishSubject.create<String>()
        searchSubject = subject
        val filteredSearch = subject
            .doOnNext { term ->
                if (term.isNullOrEmpty()) {
                    updateListVisibility(true)
                }
            }
            // only terms with at least 3 characters trigger a search
            .filter { term -> !term.isNullOrEmpty() && term.length >= 3 }
        // Only plain-search mode (suggestionUrl false) waits 500 ms of quiet before passing a term
        // on; with true or null, terms pass at once.
        val clearSearch = if (suggestionUrl == false) {
            filteredSearch.debounce(500, TimeUnit.MILLISECONDS)
        } else {
            filteredSearch
        }
        // distinctUntilChanged acts within one subject, and each subject gets a single term. When
        // the subject completes, doOnComplete passes the search field's current full text to
        // applySearchTerm. Work is subscribed on the io scheduler and delivered on the main
        // thread, where CallbackDispatcher hands it on.
        clearSearch
            .distinctUntilChanged()
            .doOnComplete { applySearchTerm(searchView?.query?.toString()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(this, 11))
    }

    /**
     * Pairs the picked item with the current search configuration, the same shape onResume reads
     * back from initialResult; with nothing picked it returns an empty result.
     */
    override fun getStepOutput(): AnswerResult {
        return selectedItem?.let {
            ListAnswerResult(it, searchConfiguration)
        } ?: EmptyAnswerResult()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The sort action appears only when there is at least one sort field; its icon is tinted
        // with the theme's colorOnPrimarySurface.
        if (!sortFields.isNullOrEmpty()) {
            menu.add(R.id.menu_group_sorting, R.id.sort_submenu, NO_FLAGS, R.string.sort).apply {
                icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_swap_vert)?.apply {
                    val color = requireContext().getThemeColor(R.attr.colorOnPrimarySurface).toColorStateList()
                    DrawableCompat.setTintList(this, color)
                }
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
        if (searchEnabled) {
            // The search action's order is menuSize, or one past it when the sort action was
            // added.
            val index = if (sortFields.isNullOrEmpty()) menuSize else menuSize + 1
            val searchViewMenuItem = menu.add(
                R.id.menu_group_search,
                R.id.search_menu_item,
                index,
                R.string.search,
            )
            searchViewMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            val inflater = LayoutInflater.from(requireContext())
            // A new SearchView is inflated each time the menu is built, so attachSearchListeners
            // below wires listeners and a search subject to it again.
            searchView = SearchListBinding.inflate(inflater).searchView as SearchView
            searchViewMenuItem.actionView = searchView
            // When the configuration has a search, the saved term is put back into the field
            // without submitting it, and the view is kept expanded.
            searchView?.takeIf { searchConfiguration.hasSearch }
                ?.apply {
                    this.setQuery(searchConfiguration.currentSearchTerm, false)
                    this.setIconifiedByDefault(false)
                }
            attachSearchListeners()
        }
    }

    /**
     * Only items in the sorting group are handled here; they open a dialog listing the sort
     * options, and everything else goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.groupId == R.id.menu_group_sorting) {
            val rv = createSortingView()
            val dialog = MaterialAlertDialogBuilder(requireContext(), 0)
                .setTitle(R.string.sorting_dialog_title)
                .setMessage(R.string.sorting_dialog_description)
                .setView(rv)
                .create()
                .apply { show() }
            // Stored so the companion's dismiss and reset handlers can close this dialog.
            sortDialog = dialog
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // Runs on every resume. If initialResult has a non-empty search configuration, it becomes
        // the current one and its saved rows are shown without a network call. Otherwise the list
        // is loaded again with clear true.
        super.onResume()
        // first check if any state restored
        val restored = initialResult?.searchConfiguration?.takeIf { !it.isEmpty() }
            ?.apply {
                searchConfiguration = this
                // Passing true lets an empty saved list show emptyText.
                onItemsLoaded(searchItems, true)
            } != null

        if (!restored) {
            loadItems(true)
        }
    }

    /**
     * Back leaves the step unless search is enabled and the search field has focus; in that case
     * it only leaves search mode via restoreBackAction.
     */
    override fun back() {
        if (!searchEnabled) {
            super.back()
            return
        }
        if (searchView?.hasFocus() != true) {
            super.back()
            return
        }
        restoreBackAction()
    }

    /**
     * Stops the refresh spinner and shows either the list or the empty container, depending on
     * whether the adapter holds any rows.
     */
    override fun onLoadComplete() {
        networkListPart.view.swipeRefresh.isRefreshing = false
        if (listAdapter.itemCount == 0) {
            networkListPart.view.recyclerView.visibility = View.GONE
            networkListPart.view.emptyContainer.visibility = View.VISIBLE
        } else {
            networkListPart.view.emptyContainer.visibility = View.GONE
            networkListPart.view.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Methods that help steps requesting data from API and do onError events
     */
    fun loadItems(clear: Boolean) {
        // The request uses the current term and sort, and results arrive later in onItemsLoaded or
        // onError. showLoading runs right after sending; with clear true the old rows are removed
        // and emptySearchMessage is shown until the answer comes.
        itemsInteractor.loadItems(
            server = appServiceResponse.server,
            url = url,
            session = appServiceResponse.session,
            searchTerm = searchConfiguration.currentSearchTerm,
            sortItem = searchConfiguration.currentSort,
            callback = this,
        )
        showLoading(clear = clear)
    }

    /**
     * With the defaults, the spinner shows and the list is emptied. onSearchFocusChanged calls it
     * as showLoading(false), which still clears the list and shows emptySearchMessage, but without
     * the spinner.
     */
    private fun showLoading(refreshing: Boolean = true, clear: Boolean = true) {
        // Passing false hides the suggestions and, when sort fields exist, shows the sort action
        // only if the search field is unfocused.
        updateListVisibility(false)
        networkListPart.view.swipeRefresh.isRefreshing = refreshing

        if (clear) {
            listAdapter.submitList(emptyList<ListSectionItem>())
            networkListPart.view.emptyContainer.visibility = View.VISIBLE
            networkListPart.messageTv.text = emptySearchMessage
        }
    }

    /**
     * Called from onCreateOptionsMenu after the SearchView exists; it first starts a fresh search
     * stream, then wires focus, close and text listeners to it.
     */
    fun attachSearchListeners() {
        subscribeSearch()
        searchView?.setOnQueryTextFocusChangeListener(FocusChangeHandler(this, 0))
        // Closing the search drops the term, leaves search mode and reloads the full list from
        // scratch. Returning true stops the SearchView's own close handling.
        searchView?.setOnCloseListener {
            applySearchTerm(null)
            restoreBackAction()
            updateListVisibility(true)
            loadItems(true)
            true
        }
        searchView?.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(newText: String?): Boolean {
                    // An empty submit behaves like closing the search. Otherwise the term is
                    // pushed and the subject completed, a fresh subject is subscribed for the next
                    // term, and focus leaves the field. If searchSubject is null, nothing is
                    // pushed and no new subject is made.
                    if (newText.isNullOrEmpty()) {
                        applySearchTerm(null)
                        restoreBackAction()
                        updateListVisibility(true)
                        loadItems(true)
                    } else {
                        searchSubject?.apply {
                            onNext(newText)
                            onComplete()
                        }?.run { subscribeSearch() }
                        searchView?.clearFocus()
                    }
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Typing feeds the stream only with liveSearch on. The text is trimmed and
                    // null becomes "", and each change goes through the same push, complete and
                    // resubscribe cycle as a submit.
                    if (liveSearch) {
                        val searchTerm = newText?.trim()?.toString().orEmpty()
                        searchSubject?.apply {
                            onNext(searchTerm)
                            onComplete()
                        }?.run { subscribeSearch() }
                    }
                    return true
                }
            },
        )
    }

    /**
     * Builds the dialog content: a list of sort rows plus the reset button. A field with both
     * directions enabled yields two rows, ascending first; a field with neither yields none.
     */
    private fun createSortingView(): View {
        return SortingSectionBinding.inflate(LayoutInflater.from(requireContext())).apply {
            sortingRV.adapter = sortAdapter
            sortingRV.layoutManager = LinearLayoutManager(requireContext())
            resetButton.setOnClickListener(ClickDispatcher3(this@NetworkListFragment, 2))
            // sortFields is non-null here because the sort menu item, which opens this dialog, is
            // only added when sortFields is non-empty.
            val list = sortFields!!
                .flatMap { sortFiled ->
                    val items = mutableListOf<SortingItem>()
                    if (sortFiled.ascendingEnable) {
                        items.add(
                            SortingItem(
                                sortFiled.name,
                                true,
                                sortFiled.listItemId,
                            ),
                        )
                    }
                    if (sortFiled.descendingEnable) {
                        items.add(
                            SortingItem(
                                sortFiled.name,
                                false,
                                sortFiled.listItemId,
                            ),
                        )
                    }
                    items
                }
            sortAdapter.submitList(list)
        }.root
    }

    /**
     * Reloads when the sort changed, or when no rows are cached even if the sort is the same. That
     * happens after onError cleared them, or when search is disabled and rows are never cached.
     */
    fun applySort(sort: ItemSort?) {
        if (sort != searchConfiguration.currentSort || searchConfiguration.searchItems.isEmpty()) {
            searchConfiguration = searchConfiguration.copy(currentSort = sort)
            loadItems(true)
        }
    }

    /**
     * Suggestion failures only log and stop the spinner; the list and message stay as they were.
     */
    override fun onSuggestionError(error: Throwable) {
        Log.e("NetworkListView", error.message, error)
        networkListPart.view.swipeRefresh.isRefreshing = false
    }

    /**
     * Replaces the list with the error state and a retry button, and a ServerException supplies
     * its own message. Clearing the cached rows means the next applySearchTerm or applySort
     * reloads even with unchanged values.
     */
    override fun onError(error: Throwable) {
        Log.e("NetworkListView", error.message, error)
        networkListPart.view.swipeRefresh.isRefreshing = false
        networkListPart.view.recyclerView.visibility = View.GONE
        networkListPart.view.emptyContainer.visibility = View.VISIBLE
        networkListPart.view.retryButton.visibility = View.VISIBLE
        var message = context?.getString(R.string.error_loading_items)
        if (error is ServerException) {
            message = error.message
            // status code 223 hides the retry button
            networkListPart.view.retryButton.visibility =
                if (error.statusCode == 223) View.GONE else View.VISIBLE
        }
        searchConfiguration = searchConfiguration.copy(searchItems = emptyList())
        networkListPart.messageTv.text = message
    }

    /**
     * With isSearch true, the list is shown again if its adapter has rows. Suggestions are hidden
     * either way, and the list itself is never hidden here.
     */
    private fun updateListVisibility(isSearch: Boolean) {
        networkListPart.view.suggestionsRecycler.visibility = View.GONE
        if (isSearch && (networkListPart.view.recyclerView.adapter?.itemCount ?: 0) > 0) {
            networkListPart.view.recyclerView.visibility = View.VISIBLE
        }
        if (!sortFields.isNullOrEmpty()) {
            header.toolbar.menu?.findItem(R.id.sort_submenu)?.apply {
                isVisible = isSearch || searchView?.hasFocus() != true
            }
        }
    }

    /**
     * Same rule as applySort: a different term, or no cached rows, triggers a reload with clear
     * true; null clears the term.
     */
    fun applySearchTerm(term: String?) {
        if (term != searchConfiguration.currentSearchTerm || searchConfiguration.searchItems.isEmpty()) {
            searchConfiguration = searchConfiguration.copy(currentSearchTerm = term)
            loadItems(true)
        }
    }

    /**
     * With a stored term, the cached rows are shown again without changing the message text, and
     * focus is dropped; without one, the search view collapses. The field then shows the stored
     * term before the base class restores the back action.
     */
    override fun restoreBackAction() {
        if (searchEnabled) {
            val searchTerm = searchConfiguration.currentSearchTerm
            if (!searchTerm.isNullOrEmpty()) {
                onItemsLoaded(searchConfiguration.searchItems, false)
                searchView?.clearFocus()
            } else {
                searchView?.onActionViewCollapsed()
            }
            searchView?.setQuery(searchConfiguration.currentSearchTerm, false)
        }
        super.restoreBackAction()
    }

    override fun isValidInput(): Boolean {
        return selectedItem != null
    }

    /**
     * The menu is shown when this step has search or sort actions, or when the base class wants
     * it.
     */
    override val shouldShowMenu: Boolean get() {
        return searchEnabled || !sortFields.isNullOrEmpty() || super.shouldShowMenu
    }

    /**
     * Turns fetched items into adapter rows. Text and detailText are sanitized, content is
     * resolved with the session, and items are grouped by sectionName in first-seen order. Each
     * group becomes a Section row with a random id, its item rows, and a Separator. Example:
     * sections A, A, B give Section A, two items, Separator, Section B, one item.
     */
    override fun onItemsLoaded(list: List<Item>) {
        val groupedItems = list.map {
            it.copy(
                text = fragmentStepConfiguration.services.textSanitizer.sanitize(it.text),
                detailText = fragmentStepConfiguration.services.textSanitizer.sanitize(it.detailText),
            ).resolveContent(fragmentStepConfiguration.services.valueResolver, session = appServiceResponse.session)
        }
            .groupBy { it.sectionName }
        val sanitizedItems = groupedItems
            .flatMap { group ->
                val items = mutableListOf<ListSectionItem>()
                // A null section name becomes a section titled "".
                val sectionName = group.key ?: ""
                // add the section
                items.add(
                    ListSectionItem.Section(
                        id = UUID.randomUUID().toString(),
                        name = sectionName,
                    ),
                )
                // add the section items
                group.value.forEach { item ->
                    items.add(
                        ListSectionItem.Item(
                            id = item.id,
                            text = item.text,
                            type = item.type,
                            detailText = item.detailText,
                            imageUrl = item.imageUrl,
                            iconName = item.iconName,
                        ),
                    )
                }
                // Group keys are unique, so only the last group skips its separator; an empty list
                // yields no rows at all.
                if (group.key != groupedItems.keys.last()) {
                    // add the separator
                    items.add(
                        element = ListSectionItem.Separator(
                            id = UUID.randomUUID().toString(),
                        ),
                    )
                }
                items
            }

        onItemsLoaded(sanitizedItems, true)
    }

    /**
     * Shared by fresh loads, restored state and leaving search. With applySearchErrorText false,
     * the current message stays when the list is empty. Rows are cached in searchConfiguration
     * only when search is enabled.
     */
    private fun onItemsLoaded(items: List<ListSectionItem>, applySearchErrorText: Boolean) {
        networkListPart.view.swipeRefresh.isRefreshing = false
        if (items.isEmpty()) {
            networkListPart.view.recyclerView.visibility = View.GONE
            networkListPart.view.emptyContainer.visibility = View.VISIBLE
            if (applySearchErrorText) {
                networkListPart.messageTv.text = emptyText
            }
        } else {
            networkListPart.view.emptyContainer.visibility = View.GONE
            networkListPart.view.recyclerView.visibility = View.VISIBLE
        }
        if (searchEnabled) {
            searchConfiguration = searchConfiguration.copy(searchItems = items)
        }
        listAdapter.submitList(items)
    }

    /**
     * Sanitizes text and section names and builds one section per distinct name in first-seen
     * order. Each suggestion goes into its matching section, then everything is flattened into a
     * SECTION header row followed by its ITEM rows. Example: suggestions in X, Y, X give header X,
     * two items, header Y, one item.
     */
    override fun onSuggestionsLoaded(list: List<Suggestion>) {
        val copy = list.map {
            it.copy(
                text = fragmentStepConfiguration.services.textSanitizer.sanitize(it.text),
                sectionName = fragmentStepConfiguration.services.textSanitizer.sanitize(it.sectionName),
            )
        }
        val sections = mutableListOf<Section>()
        copy.map { it.sectionName }.distinct().forEach { sectionName ->
            val section = Section(id = UUID.randomUUID().toString(), name = sectionName)
            sections.add(section)
        }
        copy.forEach { item ->
            sections.find { it.name == item.sectionName }?.apply {
                items?.add(
                    SuggestionSectionItem(
                        id = item.id,
                        text = item.text,
                        materialIconName = item.materialIconName,
                    ),
                )
            }
        }
        val suggestionList = sections.flatMap { completeSection ->
            val items = mutableListOf<SuggestionItem>()
            items.add(
                element = SuggestionItem(
                    id = completeSection.id,
                    type = SuggestionItem.SuggestionItemType.SECTION,
                    text = completeSection.name,
                ),
            )
            completeSection.items.forEach { sectionItem ->
                items.add(
                    element = SuggestionItem(
                        id = sectionItem.id,
                        type = SuggestionItem.SuggestionItemType.ITEM,
                        text = sectionItem.text,
                        materialIconName = sectionItem.materialIconName,
                    ),
                )
            }
            items
        }
        networkListPart.view.swipeRefresh.isRefreshing = false
        // With no suggestions, the main list stays visible and emptyText is set as the message
        // while the empty container stays hidden. Otherwise the suggestion list replaces the main
        // list and the sort action is hidden.
        if (copy.isEmpty()) {
            networkListPart.view.recyclerView.visibility = View.VISIBLE
            networkListPart.view.emptyContainer.visibility = View.GONE
            networkListPart.messageTv.text = emptyText
        } else {
            networkListPart.view.emptyContainer.visibility = View.GONE
            networkListPart.view.recyclerView.visibility = View.GONE
            networkListPart.view.suggestionsRecycler.visibility = View.VISIBLE
            if (!sortFields.isNullOrEmpty()) {
                header.toolbar.menu?.findItem(R.id.sort_submenu)?.apply {
                    isVisible = false
                }
            }
        }
        suggestionsAdapter.submitList(suggestionList)
    }

    companion object {

        /**
         * Passed as the order argument when adding the sort action.
         */
        const val NO_FLAGS = 0

        /** Searches for what the search field holds (the search stream's completion action). */
        @JvmStatic
        fun applyCurrentQuery(fragment: NetworkListFragment) {
            fragment.applySearchTerm(fragment.searchView?.query?.toString())
        }

        /** A search term given from outside the search field (RefreshListener's query): searches for it. */
        @JvmStatic
        fun onSuggestionQuery(fragment: NetworkListFragment, query: String) {
            fragment.applySearchTerm(query)
        }

        /** Each search term that passes the stream's filters (CallbackDispatcher branch 11). */
        @JvmStatic
        fun onQueryChanged(fragment: NetworkListFragment, term: String) {
            // With suggestionUrl false, the term is searched directly. With true, suggestions are
            // fetched from the debounceSearch address, spinner on, but only if that address is
            // non-empty. With null, nothing happens.
            if (fragment.suggestionUrl == false) {
                fragment.applySearchTerm(term)
            } else if (fragment.suggestionUrl == true) {
                if (!fragment.debounceSearch.isNullOrEmpty()) {
                    fragment.suggestionsInteractor.loadSuggestions(
                        server = fragment.appServiceResponse.server,
                        url = fragment.debounceSearch,
                        session = fragment.appServiceResponse.session,
                        searchTerm = term,
                        callback = fragment,
                    )
                    fragment.networkListPart.view.swipeRefresh.isRefreshing = true
                }
            }
        }

        /** The search field's focus (FocusChangeHandler kind 0). */
        @JvmStatic
        fun onSearchFocusChanged(fragment: NetworkListFragment, view: View, hasFocus: Boolean) {
            // Without liveSearch, typing does not update anything until a submit, so focusing the
            // field clears the list and shows emptySearchMessage.
            if (hasFocus && !fragment.liveSearch) {
                fragment.showLoading(false)
            }
            if (hasFocus) {
                fragment.enableBackAction()
            } else {
                fragment.restoreBackAction()
            }
        }

        /** Closes the sort dialog (ClickHandler kind 0). */
        @JvmStatic
        fun onSortDialogDismissed(fragment: NetworkListFragment, view: View) {
            fragment.sortDialog?.dismiss()
            fragment.sortDialog = null
        }

        /** The sort dialog's reset button (ClickDispatcher3 kind 2). */
        @JvmStatic
        fun onSortResetClicked(fragment: NetworkListFragment, view: View) {
            // Resetting closes the dialog, clears the sort, and then loads again with clear true
            // even when applySort already started a load.
            onSortDialogDismissed(fragment, view)
            fragment.applySort(null)
            fragment.loadItems(true)
        }
    }
}
