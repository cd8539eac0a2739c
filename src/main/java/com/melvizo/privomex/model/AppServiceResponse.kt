/*
 * Holds the app configuration, session and optional server from the app service, and writes them
 * to an Android Parcel in a fixed order: app, session, then a presence flag and the server. Its
 * getters read through to AppConfiguration. They pick navigation items or the entry step by the
 * kind of navigation, and they resolve step ids through the step map.
 */
package com.melvizo.privomex.model

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.backend.helpers.ProjectLocale
import com.melvizo.privomex.domain.session.Session
import com.melvizo.privomex.model.configuration.AppConfiguration
import com.melvizo.privomex.model.configuration.AppNavigationConfiguration
import com.melvizo.privomex.model.configuration.NavigationItemConfiguration
import com.melvizo.privomex.model.step.Step
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * Entity encapsulating the app service response data type
 */
data class AppServiceResponse(
        @SerializedName("app") val app: AppConfiguration,
        @SerializedName("session") val session: Session,
        @SerializedName("server") val server: Server?
) : Parcelable {

    /**
     * Computed from app on every access, so it always reflects the current configuration; the next
     * three properties work the same way.
     */
    val id: String get() = app.id

    val gatherAnalytics: Boolean get() = app.gatherAnalytics

    val locales: List<ProjectLocale> get() = app.locales

    val name: String get() = app.name

    @Override
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(app, flags)
        // Written without the class-name header that writeParcelable adds, so the reader must call
        // the Session creator directly instead of readParcelable, and the read order must match
        // this write order.
        session.writeToParcel(parcel, flags)
        server?.let {
            // A 1 means a Server follows; a null server writes only 0, which createFromParcel
            // turns back into null.
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    @Override
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppServiceResponse> {
            @Override
            override fun createFromParcel(parcel: Parcel): AppServiceResponse {
                return AppServiceResponse(
                    parcel.readParcelable<AppConfiguration>(AppServiceResponse::class.java.classLoader)!!,
                    parcelableCreator<Session>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Server.CREATOR.createFromParcel(parcel)
                )
            }

            @Override
            override fun newArray(size: Int): Array<AppServiceResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns a copy of [AppServiceResponse] with new [Session] instance
     */
    fun copy(): AppServiceResponse {
        // The new Session gets its own mutable copy of the results map, so adding results to the
        // copy leaves this instance unchanged; app, server and the stored result values are
        // shared.
        return AppServiceResponse(app, Session(session.results.toMutableMap()), server)
    }

    /**
     * Extracts navigation configurations from [AppConfiguration]
     */
    val navigationItemConfigurations: List<NavigationItemConfiguration> get() = with(app) {
        when (val navigation = navigation) {
            is AppNavigationConfiguration.TabNavigation -> {
                navigation.tabs
            }
            is AppNavigationConfiguration.MainNavigation -> {
                // Main navigation has no item list; its start step comes from entrypointStep
                // instead.
                listOf()
            }
            is AppNavigationConfiguration.ListNavigation -> {
                navigation.items
            }
        }
    }

    val entrypointStep: Step? get() = with(app) {
        when (val navigation = navigation) {
            is AppNavigationConfiguration.TabNavigation -> {
                null
            }
            is AppNavigationConfiguration.MainNavigation -> {
                val mainStep = navigation.mainStepId
                // Null when mainStepId has no entry in stepMap.
                stepMap[mainStep]
            }
            is AppNavigationConfiguration.ListNavigation -> {
                null
            }
        }
    }

    val onBoardingStep: Step? get() = with(app) {
        // Null when no onboarding step id is configured or when getStep finds no step for it.
        navigation.onBoardingStepId?.let { onBoardingStepId -> getStep(onBoardingStepId) }
    }

    fun getAuthenticationStep(): Step? = with(app) {
        navigation.authenticationStepId?.let { authenticationStep -> getStep(authenticationStep) }
    }

    fun getStep(stepId: String): Step? = with(app) {
        stepMap[stepId]
    }
}
