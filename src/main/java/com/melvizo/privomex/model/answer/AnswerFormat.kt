package com.melvizo.privomex.model.answer

import android.os.Parcelable

/**
 * A sealed class representing the various types of answer formats possible
 *
 * This sealed class is used to flag different types of possible answer formats
 * An answer format can only be of these types.
 */
sealed class AnswerFormat : Parcelable
