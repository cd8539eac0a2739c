/*
 * Holds one menu entry as a step id plus an optional Material icon name. Gson reads it from JSON
 * by the SerializedName keys, and it travels between Android components as a Parcelable.
 * writeToParcel writes stepId and then iconName, and CREATOR reads them back in that same order,
 * so the two must change together.
 */
package com.melvizo.privomex.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NavigationItemConfiguration internal constructor(
  @SerializedName("step") val stepId: String,
  /**
   * Name of a Material icon that will be used in a menu.
   */
  @SerializedName("materialIconName") val iconName: String?
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<NavigationItemConfiguration> {
    override fun createFromParcel(parcel: Parcel): NavigationItemConfiguration {
      // The !! throws if the parcel held null for stepId, while iconName is read without it so a
      // null icon survives the round trip.
      return NavigationItemConfiguration(
          parcel.readString()!!,
          parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<NavigationItemConfiguration?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(stepId)
    parcel.writeString(iconName)
  }

  /**
   * True when stepId has no characters or only whitespace; iconName plays no part.
   */
  val isEmpty: Boolean
    get() = stepId.isBlank()
}
