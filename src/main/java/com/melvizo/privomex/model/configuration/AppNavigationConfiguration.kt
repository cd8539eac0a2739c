/*
 * Models the app's navigation layout, read from JSON by Gson and passed between Android components
 * as a Parcelable. Three variants share optional onboarding and authentication step ids: tabs, one
 * main step, or a list. The tab and list variants keep their raw items private and expose only
 * items whose isEmpty is false, refiltering on every read.
 */
package com.melvizo.privomex.model.configuration

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

sealed class AppNavigationConfiguration(
    @Transient open val onBoardingStepId: String?,
    @Transient open val authenticationStepId: String?
): Parcelable {

    /**
     * Parcelize writes the full tabList, empty tabs included. For example, with three tabs of
     * which one is empty, tabs returns two.
     */
    @Parcelize
    data class TabNavigation(
        @SerializedName("onBoardingStep") override val onBoardingStepId: String?,
        @SerializedName("authenticationStep") override val authenticationStepId: String?,
        @SerializedName("tabs") private val tabList: List<NavigationItemConfiguration>
    ): AppNavigationConfiguration(
        onBoardingStepId = onBoardingStepId,
        authenticationStepId = authenticationStepId
    ) {
        // Only tabs that have content
        val tabs get() = tabList.filter { !it.isEmpty }
    }

    /**
     * Points navigation at the single step named by mainStepId.
     */
    @Parcelize
    data class MainNavigation(
        @SerializedName("onBoardingStep") override val onBoardingStepId: String?,
        @SerializedName("authenticationStep") override val authenticationStepId: String?,
        @SerializedName("mainStep") val mainStepId: String,
    ): AppNavigationConfiguration(
        onBoardingStepId = onBoardingStepId,
        authenticationStepId = authenticationStepId
    )

    /**
     * Like TabNavigation, items hides empty entries but parcels keep them all.
     */
    @Parcelize
    data class ListNavigation(
        @SerializedName("onBoardingStep") override val onBoardingStepId: String?,
        @SerializedName("authenticationStep") override val authenticationStepId: String?,
        @SerializedName("list") private val listItems: List<NavigationItemConfiguration>
    ): AppNavigationConfiguration(
        onBoardingStepId = onBoardingStepId,
        authenticationStepId = authenticationStepId
    ) {
        // Only list items that have content
        val items get() = listItems.filter { !it.isEmpty }

    }
}
