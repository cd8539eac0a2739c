/*
 * Provides a frame that hosts a step screen's body views above a StepFooter. Construction inflates
 * layout_content, keeps its content and footer containers, and puts a new footer into the footer
 * container. Callers then fill, empty or resize only the content container; every alias method
 * forwards to addContent, clearContent or expandContent.
 */
package com.melvizo.privomex.backend.views.main_parts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.defaults.StepFooter
import ie.golfireland.getintogolf.R

class Content @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    val contentContainer: ViewGroup
    val footerContainer: ViewGroup

    internal val footer: StepFooter

    init {
        // With this frame as the root, the layout is attached to the frame and the frame is
        // returned, so both lookups search the inflated children.
        val contentView = View.inflate(context, R.layout.layout_content, this)
        contentContainer = contentView.findViewById(R.id.content_container)
        footerContainer = contentView.findViewById(R.id.footer_container)

        // Giving the footer an id lets it be found later through findViewById.
        footer = StepFooter(context).apply { id = R.id.stepFooter }

        // A height of 0 with weight 1 makes the frame take the leftover height when it sits in a
        // vertical LinearLayout.
        layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                0
        ).apply {
            weight = 1f
        }

        footerContainer.addView(footer)
    }

    /**
     * Returns its argument, so a caller can create, add and keep a reference to a view in one
     * expression.
     */
    fun <T : View> addContent(contentView: T): T {
        contentContainer.addView(contentView)
        return contentView
    }

    fun clearContent() {
        contentContainer.removeAllViews()
    }

    fun hideFooter() {
        // GONE collapses the footer's space; the footer itself stays attached to its container.
        footerContainer.visibility = View.GONE
    }

    // The step screens call the three operations above under these names too.
    fun <T : View> add(contentView: T): T = addContent(contentView)
    fun <T : View> addPart(contentView: T): T = addContent(contentView)
    fun <T : View> addStepPart(contentView: T): T = addContent(contentView)
    fun <T : View> addContentView(contentView: T): T = addContent(contentView)
    fun <T : View> show(contentView: T): T = addContent(contentView)
    fun clear() = clearContent()
    fun clearParts() = clearContent()
    fun prepare() = clearContent()
    fun prepareHeader() = clearContent()
    /** Hides the title the step frame added (TextStyles gives it the id infoTextTitle). */
    fun hideTitle() {
        // Searches the whole subtree, footer included, and does nothing when no view has that id.
        findViewById<View>(R.id.infoTextTitle)?.visibility = View.GONE
    }
    fun configure() = expandContent()
    fun setupLayout() = expandContent()
    fun prepareBody() = expandContent()
    fun prepareForList() = expandContent()
    /** Hides the info text the step frame added (id infoTextInfo). */
    fun hideDescription() {
        findViewById<View>(R.id.infoTextInfo)?.visibility = View.GONE
    }

    fun expandContent() {
        // Replaces the container's params outright, so any weight or margins it had before are
        // dropped and it fills its parent in both directions.
        contentContainer.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
}
