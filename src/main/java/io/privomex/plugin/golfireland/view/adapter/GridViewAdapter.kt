/*
 * Shows a list of GridSection rows, each with a bold title above a nested RecyclerView whose items
 * are shown by GridRowAdapter. The image loader, factory, placeholder flag and both click
 * callbacks are passed straight through to each nested adapter. Sections are diffed by id, and a
 * section's item list is diffed again inside the nested adapter.
 */
package io.privomex.plugin.golfireland.view.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import image.ImageLoaderService
import io.privomex.plugin.golfireland.data.model.GridItem
import io.privomex.plugin.golfireland.databinding.RowGridStepBinding
import io.privomex.plugin.golfireland.view.GridSection
import kotlin.math.roundToInt
import ui.workflowstep.Alignment
import utils.dimension
import utils.textColor
import app.ui.action.ActionButtonFactory
import views.createErrorTextView

class GridViewAdapter(
    private val imageLoaderService: ImageLoaderService,
    private val onItemClick: (GridItem) -> Unit,
    private val viewFactory: ActionButtonFactory,
    private val showPlaceholderImage: Boolean? = null,
    private val onActionClick: (GridItem) -> Unit
) : ListAdapter<GridSection, GridViewAdapter.GridSectionViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<GridSection>() {
            override fun areItemsTheSame(
                oldItem: GridSection, newItem: GridSection
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: GridSection, newItem: GridSection
            ): Boolean {
                // Two sections with the same id count as unchanged when their sectionItems lists
                // are equal; only these two fields are compared.
                return oldItem.id == newItem.id && oldItem.sectionItems == newItem.sectionItems
            }
        }
    }

    override fun onBindViewHolder(holder: GridSectionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GridSectionViewHolder {
        val binding = RowGridStepBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // The title is created once per holder and inserted at index 0 of gridList, so it comes
        // before the children already in that layout.
        val listTitle = binding.gridList.createErrorTextView(
            viewFactory = viewFactory, alignment = Alignment.START
        ).apply {
            gravity = Gravity.NO_GRAVITY
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = context.dimension(24).roundToInt()
                marginEnd = context.dimension(16).roundToInt()
            }
            setTextColor(context.textColor())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            setTypeface(typeface, Typeface.BOLD)
            letterSpacing = 0.01f
        }

        binding.gridList.addView(listTitle, 0)
        // Removing the item animator means updates submitted to the nested list show up without
        // change animations.
        binding.rowRecyclerView.itemAnimator = null

        return GridSectionViewHolder(binding, listTitle)
    }

    inner class GridSectionViewHolder(
        private val binding: RowGridStepBinding,
        private val listTitle: TextView
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: GridSection) = with(binding) {
            listTitle.text = item.text
            // Each holder creates its nested adapter on the first bind and reuses it afterwards,
            // so rebinding a holder to another section only submits that section's items, which
            // GridRowAdapter diffs against the items it showed before.
            if (rowRecyclerView.adapter == null) {
                rowRecyclerView.adapter = GridRowAdapter(
                    imageLoaderService,
                    onItemClick, viewFactory, showPlaceholderImage, onActionClick
                )
            }

            (rowRecyclerView.adapter as GridRowAdapter).submitList(item.sectionItems)
        }
    }
}
