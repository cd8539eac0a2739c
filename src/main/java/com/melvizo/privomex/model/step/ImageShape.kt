/*
 * Lists the two shapes an image can take, which Gson reads from and writes as the lowercase
 * strings "square" and "circle".
 */
package com.melvizo.privomex.model.step

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * The image shape.
 */
@Parcelize
enum class ImageShape : Parcelable {

    @SerializedName("square")
    SQUARE,
    @SerializedName("circle")
    CIRCLE
}
