/*
 * A grid section's size type, id, heading text and the items under it.
 */
package io.privomex.plugin.golfireland.view

import io.privomex.plugin.golfireland.data.model.GridItem

class GridSection(
    val sectionType: SectionType = SectionType.Large,
    val id: String = "",
    val text: String = "",
    val sectionItems: MutableList<GridItem> = mutableListOf()
)
