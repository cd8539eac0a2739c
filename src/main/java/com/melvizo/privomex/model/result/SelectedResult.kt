/*
 * Base for results built from a chosen Item, exposing its fields as named components and the
 * result itself under "selected".
 */
package com.melvizo.privomex.model.result

import com.melvizo.privomex.model.step.Item
import upload.UploadableResult
import upload.UploadableValue

abstract class SelectedResult(open val item: Item): AnswerResult {
    override fun getComponent(component: String): UploadableResult? =
        when(component) {
            "text" -> UploadableValue(item.text)
            "id" -> UploadableValue(item.id)
            "detailText" -> UploadableValue(item.detailText)
            "type" -> UploadableValue(item.type)
            "selected" -> this
            else -> null
        }

    override val resultValue: String
        get() = toString()
    override val uploadRepresentation: Any?
        get() = this
}
