/*
 * Identifies a stored step result by step id, optional item id and value, parsed by Gson and
 * parceled so a ConditionalLink can carry it. The three strings are written in declaration order.
 * itemId may be null, while the other two are read with !! and throw if null.
 */
package com.melvizo.privomex.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StepResultProperty(
  @SerializedName("stepId")
  val stepId: String,
  @SerializedName("itemId")
  val itemId: String?,
  @SerializedName("value")
  val value: String
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<StepResultProperty> {
    override fun createFromParcel(parcel: Parcel): StepResultProperty {
      return StepResultProperty(
          parcel.readString()!!,
          parcel.readString(),
          parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<StepResultProperty?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * ConditionalLink calls this mid-stream, so adding a field here shifts everything it reads
   * afterwards.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(stepId)
    parcel.writeString(itemId)
    parcel.writeString(value)
  }
}
