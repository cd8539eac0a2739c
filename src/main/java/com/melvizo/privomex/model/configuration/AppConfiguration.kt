package com.melvizo.privomex.model.configuration

import android.annotation.SuppressLint
import android.os.Parcelable
import com.melvizo.privomex.backend.helpers.ProjectLocale
import com.melvizo.privomex.model.NetworkServiceInformation
import com.melvizo.privomex.model.Server
import com.melvizo.privomex.model.Theme
import com.melvizo.privomex.model.step.Step
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Configuration options for the app.
 */
@SuppressLint("ParcelCreator")
sealed class AppConfiguration(
    @Transient
    open val id: String,
    @Transient
    open val name: String,
    @Transient
    open val steps: List<Step>,
    @Transient
    open val navigation: AppNavigationConfiguration,
    @Transient
    open val gatherAnalytics: Boolean,
    @Transient
    open val analyticsURL: String?,
    @Transient
    open val analyticsApiKey: String?,
    @Transient
    open val servers: List<Server>,
    @Transient
    open val locales: List<ProjectLocale>,
    @Transient
    open val networkService: NetworkServiceInformation?,
    @Transient
    internal open val backgroundService: BackgroundServiceInformation?,
    @Transient
    open val theme: Theme?
) : Parcelable {

    /**
     * Starts empty rather than null, and both states mean "not built yet". It is not a constructor
     * property, so Parcelize does not write it, and an unparceled copy rebuilds it on first
     * access.
     */
    private var stepMapCache: Map<String, Step>? = emptyMap()

    /**
     * Get a map version of the steps that can be used to find the steps based on their id
     */
    internal val stepMap: Map<String, Step>
        get() {
            // An empty steps list produces an empty map, so the cache is rebuilt on every call.
            // Each rebuild also yields an empty map, so results stay the same.
            if (stepMapCache.isNullOrEmpty()) {
                // Steps that share an id collapse into one entry because toMap keeps the last one.
                // For steps [a, b, a'] with a and a' sharing an id, looking up that id returns a'.
                stepMapCache = steps.mapNotNull { step ->
                    Pair(step.id, step)
                }.toMap()
            }

            // The block always leaves the cache non-null, so the fallback only satisfies the
            // nullable type.
            return stepMapCache ?: emptyMap()
        }

    /**
     * Configuration settings for the app. It will have a name and steps.
     *
     * @property id unique id of the app config
     * @property name display name of the app
     * @property steps Collection of Steps that together make up the full configuration.
     * @property navigation app navigation
     * @property gatherAnalytics whether this app wants to capture usage analytics
     * @property analyticsURL server URL where app wants to send analytics data to
     * @property analyticsApiKey api key for app analytics
     * @property servers the servers used by the steps
     * @property locales the locales of the app
     * @property backgroundService background service information for the app
     * @property networkService network service information for the app
     * @property theme theme for the app
     */
    @Parcelize
    data class CleanAppConfiguration(
        @SerializedName("id")
        override val id: String,
        @SerializedName("name")
        override val name: String,
        @SerializedName("steps")
        override val steps: List<Step>,
        @SerializedName("navigation")
        override val navigation: AppNavigationConfiguration,
        @SerializedName("gatherAnalytics")
        override val gatherAnalytics: Boolean,
        @SerializedName("analyticsURL")
        override val analyticsURL: String?,
        @SerializedName("analyticsApiKey")
        override val analyticsApiKey: String?,
        @SerializedName("servers")
        override val servers: List<Server>,
        @SerializedName("locales")
        override val locales: List<ProjectLocale>,
        @SerializedName("backgroundLocationService")
        internal override val backgroundService: BackgroundServiceInformation?,
        @SerializedName("networkService")
        override val networkService: NetworkServiceInformation?,
        @SerializedName("theme")
        override val theme: Theme?
    ) : AppConfiguration(
        id,
        name,
        steps,
        navigation,
        gatherAnalytics,
        analyticsURL,
        analyticsApiKey,
        servers,
        locales,
        networkService,
        backgroundService,
        theme
    )
}
