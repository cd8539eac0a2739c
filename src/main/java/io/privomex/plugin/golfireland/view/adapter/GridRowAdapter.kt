/*
 * Shows GridItem cards in a RecyclerView, diffing rows by id and then by full equality.
 * onCreateViewHolder inflates GridItemBinding and adds two single-line text views to
 * textContainer. It also tints the container and sizes the image from the view type that
 * getItemViewType derives from the item's size. The holder keeps those text views, and bind
 * refills text, image, action button, progress and platform icon on every rebind, setting each
 * visibility explicitly so recycled cards do not keep the previous item's state. Taps are
 * forwarded to the onItemClick and onActionClick callbacks given by the caller.
 */
package io.privomex.plugin.golfireland.view.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import image.ImageLoaderService
import io.privomex.plugin.golfireland.data.model.GridItem
import io.privomex.plugin.golfireland.data.model.ItemSize
import io.privomex.plugin.golfireland.data.model.getImageResource
import io.privomex.plugin.golfireland.databinding.GridItemBinding
import kotlin.math.roundToInt
import ui.workflowstep.Alignment
import utils.dimension
import utils.iconResourceId
import utils.resolveColorAttr
import utils.textColor
import app.ui.action.ActionButtonFactory
import views.colorStateList
import views.createErrorTextView

class GridRowAdapter(
    private val imageLoaderService: ImageLoaderService,
    @JvmField val onItemClick: (GridItem) -> Unit,
    private val viewFactory: ActionButtonFactory,
    private val showPlaceholderImage: Boolean? = null,
    private val onActionClick: (GridItem) -> Unit
) : ListAdapter<GridItem, GridRowAdapter.GridItemViewHolder>(DIFF_CALLBACK) {

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
        /**
         * Rows keep their identity through id, so an item with the same id but changed fields is
         * rebound in place rather than removed and inserted.
         */
        val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<GridItem>() {
            override fun areItemsTheSame(
                oldItem: GridItem, newItem: GridItem
            ): Boolean {
                return oldItem.id == newItem.id
            }


            // The lint check on == is silenced; the contents comparison depends entirely on how
            // GridItem defines equals.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: GridItem, newItem: GridItem
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: GridItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GridItemViewHolder {
        val binding = GridItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Both text views are built once per holder here, not in bind, so bind only has to set
        // their text and visibility; createErrorTextView output is restyled as a 16sp title that
        // ellipsizes at the end.
        val itemTextTv = binding.root.createErrorTextView(
            viewFactory = viewFactory, alignment = Alignment.START
        ).apply {
            layoutParams = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                // dimension's result is rounded because margins take whole pixels.
                topMargin = context.dimension(12).roundToInt()
            }
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 1
            setTextColor(context.textColor())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        // The detail line uses the same setup at 14sp with a 1-unit top margin, so it sits close
        // under the title.
        val itemDetailTextTv = binding.root.createErrorTextView(
            viewFactory = viewFactory, alignment = Alignment.START
        ).apply {
            layoutParams = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                topMargin = context.dimension(1).roundToInt()
            }
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 1
            letterSpacing = 0.02f
            setTextColor(context.textColor())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }

        // The title view is added before the detail view, so it comes first among textContainer's
        // children.
        binding.textContainer.addView(itemTextTv)
        binding.textContainer.addView(itemDetailTextTv)

        binding.container.backgroundTintList = colorStateList(
            parent.context.resolveColorAttr(
                attrRes = android.R.attr.colorBackground
            )
        )

        // With clipToOutline set, the loaded image is cut to the outline of the view's background
        // instead of drawing past it.
        binding.itemIv.clipToOutline = true
        // The image size is fixed when the holder is created, since a holder is only reused for
        // items of the same view type: type 0 gets 210×120, any other type gets 350×190.
        when (viewType) {
            DEFAULT_VIEW_TYPE -> {
                binding.itemIv.layoutParams.width = binding.itemIv.context.dimension(210).roundToInt()
                binding.itemIv.layoutParams.height = binding.itemIv.context.dimension(120).roundToInt()
            }
            else -> {
                binding.itemIv.layoutParams.width = binding.itemIv.context.dimension(350).roundToInt()
                binding.itemIv.layoutParams.height = binding.itemIv.context.dimension(190).roundToInt()
            }
        }

        return GridItemViewHolder(binding, itemTextTv, itemDetailTextTv)
    }

    /**
     * An item of size Large gets type 1 (DEFAULT_VIEW_TYPE + 1); any other size value gets 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).size != ItemSize.Large) {
            DEFAULT_VIEW_TYPE
        } else {
            DEFAULT_VIEW_TYPE.inc()
        }
    }

    inner class GridItemViewHolder(
        private val binding: GridItemBinding,
        private val itemTextTv: TextView,
        private val itemDetailTextTv: TextView
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: GridItem) = binding.run{
            itemTextTv.text = item.text
            // An empty title hides its view, so no blank line is left in the card.
            itemTextTv.isGone = itemTextTv.text.isEmpty()
            // A null detailText hides the line; a non-null but empty one is first shown and then
            // hidden again by the check below.
            item.detailText?.let {
                itemDetailTextTv.text = it
                itemDetailTextTv.isVisible = true
            } ?: run {
                itemDetailTextTv.isGone = true
            }
            if (itemDetailTextTv.text.isEmpty()) {
                itemDetailTextTv.isGone = true
            }

            // Load the image, or hide the view when there is neither a URL nor a placeholder
            val imageUrl = item.imageURL.orEmpty()
            // The placeholder is used only when the flag is explicitly true; null counts as false.
            val placeholderDrawable = if (showPlaceholderImage == true) {
                ColorDrawable(Color.LTGRAY)
            } else {
                null
            }

            // The image view stays visible whenever a placeholder exists, even if the URL is
            // empty.
            if (placeholderDrawable != null || imageUrl.isNotEmpty()) {
                itemIv.isVisible = true
                imageLoaderService.loadImage(
                    url = imageUrl,
                    imageView = itemIv,
                    placeholder = placeholderDrawable
                )
            } else {
                itemIv.isGone = true
            }

            container.setOnClickListener {
                onItemClick(item)
            }

            // The icon is changed only when actionMaterialIconName resolves to a resource id;
            // otherwise the button keeps whatever image it already has.
            actionBtn.isVisible = item.canPerformAction
            item.actionMaterialIconName?.let {
                val drawableId = root.context.iconResourceId(it)
                drawableId?.let {
                    actionBtn.setImageResource(it)
                }
            }
            actionBtn.setOnClickListener {
                // ignore taps while an action is in progress
                if (binding.progress.isVisible) {
                    return@setOnClickListener
                }
                onActionClick(item)
            }

            // Progress is reset to hidden on every bind, so the tap guard above only blocks taps
            // while other code shows it.
            progress.isGone = true

            item.platform?.let {
                val  id = it.getImageResource()
                platformIcon.setImageResource(id)
            }
            // The icon is hidden for a null platform, so an icon left over from a recycled card is
            // not shown.
            platformIcon.isGone = item.platform == null
        }
    }
}
