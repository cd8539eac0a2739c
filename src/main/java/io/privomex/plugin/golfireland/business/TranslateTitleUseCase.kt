/*
 * Resolves a title by returning whatever the injected function gives for it.
 */
package io.privomex.plugin.golfireland.business

class TranslateTitleUseCase(private val stringResolution: (String) -> String) {

    fun translateTitle(title: String) = stringResolution(title)
}
