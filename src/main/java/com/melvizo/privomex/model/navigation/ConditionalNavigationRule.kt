/*
 * Describes a navigation rule that leads to step when a comparison holds. propertyKeyPath names
 * both the step whose result is read and which part of that result is compared.
 * getStepToTakeResultFrom returns the text before the first '.', and getKeyPathType classifies the
 * text after it. All four fields are parcelled as strings, with operand written by its enum name.
 */
package com.melvizo.privomex.model.navigation

import android.os.Parcel
import android.os.Parcelable
import rule.ComparisonOperator
import com.google.gson.annotations.SerializedName

data class ConditionalNavigationRule(
    @SerializedName("to") override val step: String,
    @SerializedName("propertyKeyPath") val propertyKeyPath: String,
    @SerializedName("operand") val operand: ComparisonOperator,
    @SerializedName("value") val value: String
) : NavigationRule(step) {

    /**
     * Classifies the part of a key path after the step name; only OpenTextKeyPath carries data,
     * and its equals and hashCode use that name alone.
     */
    sealed class KeyPathType {
        object AnswerKeyPath : KeyPathType()
        class OpenTextKeyPath(val name: String) : KeyPathType() {
            override fun toString(): String = "OpenText(name=$name)"

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is OpenTextKeyPath) return false
                return name == other.name
            }

            override fun hashCode(): Int = name.hashCode()
        }

        @Suppress("UNUSED")
        sealed class SelectedKeyPath : KeyPathType() {
            object SelectedTextKeyPath : SelectedKeyPath()
            object SelectedIdKeyPath : SelectedKeyPath()
        }
    }

    // The part of the key path after the first '.'
    fun getKeyPathType(): KeyPathType {
        // For "step1.selected.id" the first '.' is at index 5, so keyPath is "selected.id"; with
        // no '.', indexOfFirst gives -1 and the whole path is kept.
        val keyPath = propertyKeyPath.substring(propertyKeyPath.indexOfFirst { it == '.' } + 1)
        return when (keyPath) {
            "answer" -> {
                KeyPathType.AnswerKeyPath
            }
            "selected.text" -> {
                KeyPathType.SelectedKeyPath.SelectedTextKeyPath
            }
            "selected.id" -> {
                KeyPathType.SelectedKeyPath.SelectedIdKeyPath
            }
            else -> {
                // Any other suffix, such as "comment", becomes an open text key path that carries
                // the suffix as its name.
                KeyPathType.OpenTextKeyPath((keyPath))
            }
        }
    }

    // The part of the key path before the first '.'
    fun getStepToTakeResultFrom(): String {
        // Needs a '.' in propertyKeyPath, because indexOfFirst gives -1 otherwise and substring(0,
        // -1) throws; for "step1.answer" this returns "step1".
        return propertyKeyPath.substring(0, propertyKeyPath.indexOfFirst { it == '.' })
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(step)
        out.writeString(propertyKeyPath)
        out.writeString(operand.name)
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConditionalNavigationRule> =
            ConditionalNavigationRuleCreator()
    }

    class ConditionalNavigationRuleCreator : Parcelable.Creator<ConditionalNavigationRule> {
        override fun createFromParcel(parcel: Parcel): ConditionalNavigationRule {
            return ConditionalNavigationRule(
                parcel.readString(),
                parcel.readString(),
                ComparisonOperator.valueOf(parcel.readString()),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ConditionalNavigationRule?> {
            return arrayOfNulls(size)
        }
    }
}
