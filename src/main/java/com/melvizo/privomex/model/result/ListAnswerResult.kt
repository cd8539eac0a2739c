/*
 * Holds the item picked from a list step plus the optional search configuration used to find it.
 * Both are parcelled in a fixed order that the creator reads back.
 */
package com.melvizo.privomex.model.result

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.step.Item
import com.melvizo.privomex.ui.custom_steps.network_list.SearchConfiguration

data class ListAnswerResult(override val item: Item, val searchConfiguration: SearchConfiguration?) : SelectedResult(
    item
) {

    constructor(item: Item) : this(item, null)

    /**
     * Builds a label from whichever of id and text are set: id 7 with text Yes gives "ID: 7 ---
     * Text: Yes", text alone gives "Text: Yes", and neither gives an empty string. This override
     * also keeps toString and the inherited resultValue from calling each other without end.
     */
    override val resultValue: String
        get() {
            var title = ""
            if(item.id != null) title = "${title}ID: ${item.id}"
            if(item.text != null) {
                if(title.isNotEmpty()) title += " --- "
                title = "${title}Text: ${item.text}"
            }
            return title
        }

    override val uploadRepresentation: Any?
        get() = item

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = resultValue

    override fun writeToParcel(out: Parcel, flags: Int) {
        item.writeToParcel(out, flags)
        // 0/1 marker tells the creator whether a search configuration follows
        if (searchConfiguration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            searchConfiguration.writeToParcel(out, flags)
        }
    }

    class ListAnswerResultCreator : Parcelable.Creator<ListAnswerResult> {
        /**
         * Reads the item first and then the 0/1 marker, matching writeToParcel, so a change to one
         * order must be made to the other.
         */
        override fun createFromParcel(parcel: Parcel): ListAnswerResult {
            return ListAnswerResult(
                parcelableCreator<Item>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SearchConfiguration.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<ListAnswerResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<ListAnswerResult> by ListAnswerResultCreator()
}
