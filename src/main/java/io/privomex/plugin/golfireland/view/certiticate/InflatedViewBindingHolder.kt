package io.privomex.plugin.golfireland.view.certiticate

/**
 * A view part that inflates its layout into itself and keeps the binding.
 */
interface InflatedViewBindingHolder<T> {
    val view: T
}
