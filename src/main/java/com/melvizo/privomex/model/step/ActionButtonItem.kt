/*
 * Lists the outcomes a display-step button can have after its request succeeded, each of which can
 * be written to a Parcel. None carries the stack items, written as a count followed by each item
 * in order. Back, Reload and Forward are singletons that write one int and read it back, returning
 * the same object. Each reader must consume exactly what its writer wrote, in the same order, or
 * later reads from the parcel go out of step.
 */
package com.melvizo.privomex.model.step

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds what a display-step button does after its request succeeded.
 */
object ActionButtonItem {
    /**
     * Sealed, so a `when` over the outcome can cover None, Back, Reload and Forward without an
     * else branch.
     */
    sealed class OnSuccessClass : Parcelable {
        data class None(val data: List<StackItem> = emptyList()) : OnSuccessClass() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The count goes first so createFromParcel knows how many items follow; two items
                // are written as 2, item, item, and an empty list as just 0.
                parcel.writeInt(data.size)
                data.forEach { stackItem ->
                    parcel.writeParcelable(stackItem, flags)
                }
            }

            companion object CREATOR : Parcelable.Creator<None> {
                override fun createFromParcel(parcel: Parcel): None {
                    val stackItemsLength = parcel.readInt()

                    // Reads exactly as many items as the count says, in the written order; a count
                    // of 0 gives an empty list.
                    val stackItems = (0 until stackItemsLength).map {
                        parcel.readParcelable<StackItem>(None::class.java.classLoader)
                    } as List<StackItem>

                    return None(stackItems)
                }

                override fun newArray(size: Int): Array<None?> {
                    return arrayOfNulls(size)
                }
            }

        }
        object Back : OnSuccessClass() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The object has no state, so this int only marks the entry; its reader skips it.
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Back> {
                override fun createFromParcel(parcel: Parcel): Back {
                    // Reads the int that writeToParcel wrote so the parcel position stays in step,
                    // then returns the single instance.
                    parcel.readInt()
                    return Back
                }

                override fun newArray(size: Int): Array<Back?> {
                    return arrayOfNulls(size)
                }
            }
        }
        object Reload : OnSuccessClass() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Reload> {
                override fun createFromParcel(parcel: Parcel): Reload {
                    parcel.readInt()
                    return Reload
                }

                override fun newArray(size: Int): Array<Reload?> {
                    return arrayOfNulls(size)
                }
            }
        }
        object Forward : OnSuccessClass() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Forward> {
                override fun createFromParcel(parcel: Parcel): Forward {
                    parcel.readInt()
                    return Forward
                }

                override fun newArray(size: Int): Array<Forward?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
