/*
 * Models the kinds of transition out of a step as data classes under a sealed parent, so a when
 * over StepLink can cover every case. Each subclass redeclares id, targetId and animated with its
 * own SerializedName keys and passes them up. The parent's copies are Transient, so Gson skips
 * them. Each subclass writes its fields to a Parcel in a fixed order, and its CREATOR reads them
 * back in exactly that order. ModalLink nests its Type enum in the same stream, and
 * ConditionalLink nests a StepResultProperty.
 */
package com.melvizo.privomex.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A link has a reference to the step it is connected to and a reference to the target step
 * it will lead to
 */
sealed class StepLink(
  // Excluded from serialization; each subclass declares its own serialized fields
  @Transient open val id: String,
  @Transient open val targetId: String,
  @Transient open val animated: Boolean
) : Parcelable {

  /**
   * A push link navigates forward from one step to its target step
   */
  data class PushLink internal constructor(
    @SerializedName("id") override val id: String,
    @SerializedName("target") override val targetId: String,
    @SerializedName("animated") override val animated: Boolean
  ) : StepLink(id, targetId, animated) {

    companion object CREATOR : Parcelable.Creator<PushLink> {
      override fun createFromParcel(parcel: Parcel): PushLink {
        // Reads id, target and animated in write order; any non-zero int becomes true.
        return PushLink(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )
      }

      override fun newArray(size: Int): Array<PushLink?> {
        return arrayOfNulls(size)
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(id)
      parcel.writeString(targetId)
      // The Boolean goes out as 1 or 0 to suit the reader's != 0 test.
      parcel.writeInt(if (animated) 1 else 0)
    }

  }

  /**
   * A modal link navigates to a step that will be displayed modally
   */
  data class ModalLink internal constructor(
    @SerializedName("id") override val id: String,
    @SerializedName("target") override val targetId: String,
    @SerializedName("modalType") val type: Type?,
    @SerializedName("animated") override val animated: Boolean
  ) : StepLink(id, targetId, animated) {

    companion object CREATOR : Parcelable.Creator<ModalLink> {
      override fun createFromParcel(parcel: Parcel): ModalLink {
        // The int before the type is a presence flag: at 0 the type stays null and nothing more is
        // read for it, otherwise Type.CREATOR consumes the next string.
        return ModalLink(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().takeIf { it != 0 }?.run { Type.CREATOR.createFromParcel(parcel) },
            parcel.readInt() != 0
        )
      }

      override fun newArray(size: Int): Array<ModalLink?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * Kind of modal presentation used for the target step
     */
    enum class Type(val value: String) : Parcelable {
      /**
       * Gson uses the SerializedName spelling, but parceling writes the constant name CONTENT
       * instead of value.
       */
      @SerializedName("content_modal") CONTENT("content_modal");

      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
      }

      override fun describeContents(): Int {
        return 0
      }

      companion object CREATOR : Parcelable.Creator<Type> {
        override fun createFromParcel(parcel: Parcel): Type? {
          // valueOf throws IllegalArgumentException for a name that is not a constant, and the !!
          // throws on a null string.
          return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Type?> {
          return arrayOfNulls(size)
        }
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(id)
      parcel.writeString(targetId)
      // Writes 0 for a missing type, or 1 followed by the enum name, so the reader knows whether a
      // string follows.
      if (type == null) {
        parcel.writeInt(0)
      } else {
        parcel.writeInt(1)
        type.writeToParcel(parcel, flags)
      }
      parcel.writeInt(if (animated) 1 else 0)
    }

  }

  /**
   * A conditional link to the step specified by [targetId] that depends on the [value] of a
   * stored step result [property]
   */
  data class ConditionalLink internal constructor(
    @SerializedName("id") override val id: String,
    @SerializedName("target") override val targetId: String,
    @SerializedName("value") val value: String,
    @SerializedName("property") val property: StepResultProperty,
    @SerializedName("animated") override val animated: Boolean
  ) : StepLink(id, targetId, animated) {

    companion object CREATOR : Parcelable.Creator<ConditionalLink> {
      override fun createFromParcel(parcel: Parcel): ConditionalLink {
        // Reads three strings, then lets StepResultProperty consume its own fields from the same
        // parcel, then the animated flag, matching writeToParcel.
        return ConditionalLink(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            StepResultProperty.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0
        )
      }

      override fun newArray(size: Int): Array<ConditionalLink?> {
        return arrayOfNulls(size)
      }
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(id)
      parcel.writeString(targetId)
      parcel.writeString(value)
      // The property's fields are written inline with no class name, so the reader must call
      // StepResultProperty.CREATOR at exactly this point.
      property.writeToParcel(parcel, flags)
      parcel.writeInt(if (animated) 1 else 0)
    }

  }

}
