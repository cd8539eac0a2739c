package com.melvizo.privomex.model.step

import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink

/**
 * Base of every step of the app configuration. StepDeserializer picks the concrete class from the
 * step's "type".
 */
abstract class Step : Parcelable {
    abstract val id: String
    abstract val title: String
    abstract val links: List<StepLink>
    abstract val navigationItems: List<NavigationItem>

    /**
     * Gson fills the fields by reflection, so a value the JSON lacks arrives as null even where the
     * Kotlin type says otherwise; such a step is not valid.
     */
    open val isValid: Boolean
        get() = listOf<Any?>(id, title, links, navigationItems).all { it != null }

    /**
     * StepLinkDeserializer gives null for a link of an unknown type; a step holding one has invalid
     * links.
     */
    val validLinks: Boolean
        get() = (links as List<StepLink?>?)?.all { it != null } ?: false

    /**
     * The plain push link that leads to the next step, if the step has one.
     */
    val linkToNextStep: StepLink?
        get() = links.firstOrNull { it is StepLink.PushLink }

    /**
     * True when no link leads on from this step.
     */
    val isLastStep: Boolean
        get() = links.none { it is StepLink.PushLink || it is StepLink.ConditionalLink }
}
