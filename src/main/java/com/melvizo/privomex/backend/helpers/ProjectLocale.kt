/*
 * Holds one language's translations, mapped from JSON by Gson, and flattens them into a parcel as
 * the language id, then a count, then each Translation written in place. ProjectLocaleCreator
 * reads the same fields back in the same order, so the writer and the creator must change together
 * or every later read lands on the wrong field.
 */
package com.melvizo.privomex.backend.helpers

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An instance of this class represents the locale options for a particular language.
 */
data class ProjectLocale(

    /**
     * The id of the target language of this localization.
     * @see Translation
     */
    @SerializedName("language_id") val languageId: String,

    /**
     * The translated strings for this language.
     */
    @SerializedName("translations") val translations: List<Translation>
) : Parcelable {

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(languageId)
        // The count tells the creator how many Translation entries follow; an empty list writes 0
        // and reads back as an empty list.
        dest.writeInt(translations.size)
        for (translation in translations) {
            translation.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProjectLocale> = ProjectLocaleCreator()
    }

    class ProjectLocaleCreator : Parcelable.Creator<ProjectLocale> {
        override fun createFromParcel(parcel: Parcel): ProjectLocale {
            val languageId: String = parcel.readString()!!
            val size = parcel.readInt()
            val translations = ArrayList<Translation>(size)
            for (i in 0 until size) {
                // Each call consumes exactly the two strings one Translation wrote, which leaves
                // the parcel positioned at the start of the next entry.
                translations.add(Translation.CREATOR.createFromParcel(parcel))
            }
            return ProjectLocale(languageId, translations)
        }

        override fun newArray(size: Int): Array<ProjectLocale?> {
            return arrayOfNulls(size)
        }
    }
}
