/*
 * An answer that also lists the files attached to it.
 */
package com.melvizo.privomex.model.result

interface FileAnswerResult: AnswerResult {
    val files: List<FileInformation>
}
