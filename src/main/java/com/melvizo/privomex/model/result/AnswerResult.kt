package com.melvizo.privomex.model.result

import android.os.Parcelable
import upload.UploadableResult

/**
 * [AnswerResult] holds the value of an answer together with its display value
 * and the representation used when it is uploaded.
 */
interface AnswerResult: UploadableResult, Parcelable {
    /**
     * Empty companion so extension functions can be declared on AnswerResult.Companion.
     */
    companion object
}
