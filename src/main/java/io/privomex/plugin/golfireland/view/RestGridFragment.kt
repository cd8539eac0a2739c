/*
 * Shows a workflow step as a sectioned grid of items and records the item the user taps as the
 * step's answer. loadGrid asks GridItemsProvider for items, shows a loading view while waiting and
 * posts the success or error handling to the UI thread. buildSections groups the flat item list
 * into GridSection objects for GridViewAdapter. Tapping an item action sends a request, then
 * refetches and resubmits the grid, or restores the earlier list on failure.
 */
package io.privomex.plugin.golfireland.view

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.model.result.ListAnswerResult
import com.melvizo.privomex.model.step.Item
import io.privomex.plugin.golfireland.R
import io.privomex.plugin.golfireland.data.model.GridItem
import io.privomex.plugin.golfireland.data.model.ItemSize
import io.privomex.plugin.golfireland.data.provider.GridItemsProvider
import io.privomex.plugin.golfireland.view.adapter.GridViewAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView
import ui.LoadingView

class RestGridFragment(configuration: EmailStepView, val itemsProvider: GridItemsProvider) :
    BaseStepFragment(configuration) {

    /**
     * Stays null until the user taps an item; isValidInput and getStepOutput both read it.
     */
    private var selectedItem: GridItem? = null

    /**
     * Built on first use, so one adapter instance serves every reload and every action result.
     */
    val adapter by lazy {
        GridViewAdapter(
            configuration.dependencies.imageLoader,
            this::onItemClick,
            configuration.dependencies.viewFactory,
            showPlaceholderImage = true,
            this::onActionClick
        )
    }

    private fun onItemClick(item: GridItem) {
        selectedItem = item
        // A tap continues the step at once, because setupViews hides the footer with its own
        // continue control.
        footer.onContinue.invoke()
    }

    private fun onActionClick(item: GridItem) {
        val actionUrl = item.actionURL
        val actionMethod = item.actionMethod

        // Items missing either an action url or an action method ignore the action tap.
        if (!actionUrl.isNullOrEmpty() && !actionMethod.isNullOrEmpty()) {
            // The snapshot is taken before launching, so the error path can resubmit the list as
            // it was at click time.
            val currentList = adapter.currentList
            lifecycleScope.launch {
                performAction(actionMethod, actionUrl, currentList)
            }
        }
    }

    fun loadGridViewFromList(items: List<GridItem>) {
        val sections = buildSections(items)
        // With no attached context the sections are still built, but nothing is added to the
        // content.
        context?.let { context ->
            val gridPart = GridPart(context)
            gridPart.view.root.adapter = adapter
            gridPart.view.root.itemAnimator = null
            adapter.submitList(sections)
            content.add(gridPart)
        }
    }

    fun showError() {
        activity?.let {
            Toast.makeText(it, R.string.error_performing_action, Toast.LENGTH_SHORT).show()
        }
    }

    // Section headers start a new section; items are added to the current one.
    private fun buildSections(items: List<GridItem>): List<GridSection> {
        val sections = mutableListOf<GridSection>()

        var currentSection = GridSection()

        items.forEachIndexed { index, item ->
            when (item.type) {
                "largeSection", "smallSection" -> {
                    // The header at index 0 replaces the empty default section, while a later
                    // header first appends the section it closes. For example, [largeSection A,
                    // item x, smallSection B, item y] gives section A holding x at Large size and
                    // section B holding y at Small size.
                    if (index > 0) {
                        sections.add(currentSection)
                    }
                    currentSection =
                        GridSection(
                            (if (item.type == "largeSection") SectionType.Large else SectionType.Small),
                            item.id.orEmpty(),
                            item.text.orEmpty()
                        )
                }
                "item" -> {
                    currentSection.sectionItems.add(
                        GridItem(
                            item.id.orEmpty(),
                            item.type,
                            item.text.orEmpty(),
                            item.detailText.orEmpty(),
                            item.imageURL.orEmpty(),
                            if (currentSection.sectionType == SectionType.Large) ItemSize.Large else ItemSize.Small,
                            item.actionURL,
                            item.actionMaterialIconName,
                            actionMethod = item.actionMethod,
                            platform = item.platform
                        )
                    )
                    // Sections are appended only when a later header arrives or, here, when the
                    // final entry is an item; entries of any other type are skipped.
                    if(index == items.size - 1)
                        sections.add(currentSection)
                }
            }
        }

        return sections
    }

    override fun getStepOutput(): AnswerResult {
        val selectedItem = this.selectedItem
        val item = selectedItem?.run {
            Item(id, text, detailText, imageURL)
        } ?: Item.EMPTY
        return ListAnswerResult(item)
    }

    override fun isValidInput(): Boolean {
        val selectedItem = this.selectedItem
        return selectedItem != null && !selectedItem.isEmpty()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the grid in line with the provider's current items.
        loadGrid()
    }

    override fun setupViews() {
        super.setupViews()
        content.prepare()
        footer.visibility = View.GONE
        content.configure()
        loadGrid()
    }

    fun loadGrid() {
        itemsProvider.onItemsReady(
            onSuccess = { items ->
                content.clear()
                activity?.runOnUiThread(LoadGridListRunnable(this, items))
            },
            onAwaiting = {
                val loadingView = LoadingView(requireContext())
                content.clear()
                content.add(loadingView)
            },
            onError = {
                activity?.runOnUiThread {
                    // The list is emptied before the error is shown.
                    adapter.submitList(listOf())
                    ShowErrorViewRunnable(this).run()
                }
            }
        )
    }

    private suspend fun performAction(actionMethod: String, actionUrl: String, currentList: List<GridSection>) {
        // The request and the refetch both run on the IO dispatcher; only the results are posted
        // to the UI thread.
        withContext(Dispatchers.IO) {
            try {
                // Lowercasing makes matching case-insensitive; any other method sends nothing but
                // still refetches the items.
                when (actionMethod.lowercase()) {
                    "delete" -> configuration.dependencies.deleteAction(actionUrl)
                    "patch" -> configuration.dependencies.patchAction(actionUrl)
                    "put" -> configuration.dependencies.putAction(actionUrl)
                }

                val items = itemsProvider.fetchItems()
                val sections = buildSections(items)
                activity?.runOnUiThread(SubmitGridListRunnable(this@RestGridFragment, sections))
            } catch (e: Exception) {
                activity?.runOnUiThread(ShowErrorAndSubmitRunnable(this@RestGridFragment, currentList))
            }
        }
    }
}
