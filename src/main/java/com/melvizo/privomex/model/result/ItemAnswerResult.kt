/*
 * An answer tagged with the id of the item it answers.
 */
package com.melvizo.privomex.model.result

interface ItemAnswerResult: AnswerResult {
    val itemId: String
}
