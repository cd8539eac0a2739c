package ui.workflowstep

import app.container.AppDependencies
import com.melvizo.privomex.backend.domain.ImageContentMode

/**
 * BaseStepFragment names its configuration so.
 */
typealias FragmentStepConfiguration = EmailStepView

/**
 * What a step screen shows around its own content, and the services it works with: the title,
 * the info text under it, the label of the continue button, an optional image, how texts and
 * buttons are aligned.
 *
 * The services are one AppDependencies, which the step classes read under several names
 * (services, dependencies, appDependencies, factories, stepView, stepConfiguration).
 */
class EmailStepView @JvmOverloads constructor(
    title: String?,
    subTitle: String?,
    actionText: String?,
    services: AppDependencies,
    imageUrl: String? = null,
    imageContentMode: ImageContentMode? = null,
    textStyle: Alignment = Alignment.START,
    buttonsGravity: Alignment = Alignment.END
) {
    @JvmField val title: String? = title
    @JvmField val info: String? = subTitle
    @JvmField val continueLabel: String? = actionText
    @JvmField val imageName: String? = imageUrl
    @JvmField val imageContentMode: ImageContentMode? = imageContentMode
    @JvmField val textStyle: Alignment = textStyle
    @JvmField val buttonsGravity: Alignment = buttonsGravity

    /** A custom completion icon; none is configured, so CompletionStep draws its own. */
    @JvmField val completeIcon: Int? = null

    @JvmField val services: AppDependencies = services
    @JvmField val dependencies: AppDependencies = services
    @JvmField val appDependencies: AppDependencies = services
    @JvmField val factories: AppDependencies = services
    @JvmField val stepView: AppDependencies = services
    @JvmField val stepConfiguration: AppDependencies = services

    /** The info text (form steps call it the hint). */
    @JvmField val hint: String? = subTitle

    /**
     * The form of Java callers that leave the later arguments to their defaults: a set bit of
     * defaultsMask marks an argument as left out (bit 4 the image, 5 its content mode, 6 the text
     * alignment, 7 the buttons' gravity). An alignment that is passed is the buttons' gravity.
     */
    constructor(
        title: String?,
        subTitle: String?,
        actionText: String?,
        services: AppDependencies,
        imageUrl: String?,
        imageContentMode: ImageContentMode?,
        alignment: Alignment?,
        defaultsMask: Int
    ) : this(
        title, subTitle, actionText, services,
        imageUrl.takeIf { defaultsMask and 16 == 0 },
        imageContentMode.takeIf { defaultsMask and 32 == 0 },
        Alignment.START,
        alignment?.takeIf { defaultsMask and 128 == 0 } ?: Alignment.END
    )
}
