/*
 * Backs a RecyclerView list whose diffing matches rows by step id and rebinds a row when its title
 * or icon name changes; each row view comes from the ActionButtonFactory, and each bind sets the
 * title, the start icon and a click listener.
 */
package app.workflow

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.action.ActionButtonFactory
import app.util.DateTimeUtils
import ui.workflowstep.Alignment

/**
 * The rows of the list navigation: one text row a navigation item, with its icon (a drawable
 * named by the item's iconName) before the title; a tap hands the item's step id to [listener].
 */
class EntryPointAdapter(
    private val viewFactory: ActionButtonFactory,
    private val listener: (String) -> Any?
) : ListAdapter<EntryPointAdapter.AdapterItem, EntryPointAdapter.RowHolder>(ItemDiff) {

    data class AdapterItem(val stepId: String, val title: String, val iconName: String?)

    class RowHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val textView = viewFactory.createTextView(parent.context, Alignment.START, null, android.R.attr.textViewStyle)
        /**
         * Sixteen dp in pixels, truncated to an int: at density 2.0 that is 32 px, used on all
         * four sides and between icon and text.
         */
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding, padding, padding)
        textView.compoundDrawablePadding = padding
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return RowHolder(textView)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = getItem(position)
        holder.textView.text = item.title
        // With no iconName the id stays 0, and an id of 0 leaves the start drawable empty.
        val iconId = item.iconName?.let { DateTimeUtils.getDrawableId(holder.textView.context, it) } ?: 0
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0)
        // The lambda captures this bind's item, so a recycled holder taps through to the step it
        // now shows.
        holder.textView.setOnClickListener { listener(item.stepId) }
    }

    private object ItemDiff : DiffUtil.ItemCallback<AdapterItem>() {
        override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem) = oldItem.stepId == newItem.stepId

        override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem) = oldItem == newItem
    }
}
