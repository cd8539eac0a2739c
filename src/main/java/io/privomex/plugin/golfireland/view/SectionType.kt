/*
 * Section size; buildSections maps it onto each contained item's ItemSize.
 */
package io.privomex.plugin.golfireland.view

enum class SectionType { Large, Small }
