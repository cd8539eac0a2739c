/*
 * Sealed base for parcelable navigation rules, each naming a target step.
 */
package com.melvizo.privomex.model.navigation

import android.os.Parcelable

sealed class NavigationRule(open val step: String) : Parcelable {
}
