/*
 * A FrameLayout that builds its ActionButtonViewModel once, at construction, from the
 * configuration, response, step context, listener and calling fragment it is given, and keeps the
 * ActionButtonFactory passed in. It also defines parcelable share payloads whose URLs can be
 * resolved through a UrlBuilder.
 */
package com.melvizo.privomex.data.webview

import app.workflow.WorkflowActionListener
import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.melvizo.privomex.model.AppServiceResponse
import ui.workflowstep.EmailStepView as ButtonConfiguration
import kotlinx.parcelize.Parcelize
import net.rentarex.UrlBuilder
import app.workflow.ConfirmDialogHelper as ActionButtonViewModel
import app.workflow.ServiceBundle as WorkflowStepContext
import app.ui.action.ActionButtonFactory
import com.google.gson.annotations.SerializedName

/**
 * Lint is silenced because this view has no standard view constructor, so it cannot be inflated
 * from XML and must be created in code.
 */
@SuppressLint("ViewConstructor")
class ActionButton internal constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    configuration: ButtonConfiguration?,
    response: AppServiceResponse?,
    stepContext: WorkflowStepContext?,
    buttonActionListener: WorkflowActionListener,
    caller: Fragment,
    viewFactory: ActionButtonFactory
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable var, so holders can replace or clear the view model after construction.
     */
    @JvmField var viewModel: ActionButtonViewModel? =
        ActionButtonViewModel(context, configuration, response, stepContext, buttonActionListener, caller)

    @JvmField var viewFactory: ActionButtonFactory = viewFactory

    sealed class ShareInformation : Parcelable {
        /**
         * Returns a copy with each URL passed through buildUrl, keeping the original string when
         * buildUrl returns null. For example, ShareImage(null, "png", null) comes back unchanged,
         * because buildUrl is not called for a null imageUrl.
         */
        fun resolve(urlTaskBuilder: UrlBuilder): ShareInformation = when (this) {
            is ShareLink -> copy(link = urlTaskBuilder.buildUrl(link) ?: link)
            is ShareImage -> copy(imageUrl = imageUrl?.let { urlTaskBuilder.buildUrl(it) ?: it })
        }

        @Parcelize
        data class ShareLink(
            @SerializedName("link") val link: String
        ) : ShareInformation()

        @Parcelize
        data class ShareImage(
            @SerializedName("imageUrl") val imageUrl: String?,
            @SerializedName("type") val type: String,
            @SerializedName("extraText") val extraText: String?
        ) : ShareInformation()
    }
}
