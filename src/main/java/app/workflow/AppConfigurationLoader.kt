/*
 * Restores or builds the app's startup response from a configuration. When asked, it first saves
 * the configuration and server id as parcel bytes in a file under the app's files directory. It
 * then puts plug-in network and background services on the shared executor, reports launch
 * analytics, picks the current locale and finds the target server. loadCachedResponse reads that
 * file back and feeds the cached configuration into buildResponse with writeCache false, so a
 * restored configuration is not written again. Each build may overwrite state other code shares:
 * the executor's primary delegate and default executors, and the localization service's current
 * locale.
 */
package app.workflow

import android.content.Context
import android.os.Parcel
import analytics.AnalyticsSetupEvent
import analytics.AppEvent
import analytics.AppLaunchEvent
import app.task.CompositeTaskExecutor
import app.task.EventTracker
import app.util.AppHelpers
import com.melvizo.privomex.backend.helpers.ProjectLocale
import com.melvizo.privomex.domain.session.Session
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.configuration.AppConfiguration
import com.melvizo.privomex.model.configuration.ConfigurationCache
import com.google.gson.Gson
import io.reactivex.rxjava3.schedulers.Schedulers
import files.FileHandler
import localization.LocalizationService
import logging.StepLogger
import parcel.ParcelInteractor
import plugin.WorkflowPluginModule
import java.io.File

/**
 * Builds an [AppServiceResponse] from an [AppConfiguration], configuring plugin-specific
 * network/background services and optionally returning a cached response from the previous session.
 */
class AppConfigurationLoader(
    val context: Context,
    private val services: CompositeTaskExecutor,
    private val storage: FileHandler,
    private val gson: Gson,
    private val pluginFactories: List<WorkflowPluginModule>,
    private val localization: LocalizationService,
    private val analytics: EventTracker
) {
    private val parcelInteractor: ParcelInteractor = ParcelInteractor(storage)

    /** The service container the configuration's plug-in services are set on. */
    val taskExecutor: CompositeTaskExecutor
        get() = services

    /**
     * Returns null when the cache file is absent or cannot be read back as a ConfigurationCache.
     * Otherwise it rebuilds the response from the cached configuration and server id.
     */
    fun loadCachedResponse(): AppServiceResponse? {
        val file = File(context.filesDir, "AppConfigurationHandler.CACHE_APP_CONFIGURATION.env")
        val cache = if (file.exists()) {
            val parcel = Parcel.obtain()
            try {
                val bytes = file.readBytes()
                // unmarshall leaves the data position at the end of the copied bytes, so it is
                // reset to 0 before reading.
                parcel.unmarshall(bytes, 0, bytes.size)
                parcel.setDataPosition(0)
                parcel.readParcelable<ConfigurationCache>(ConfigurationCache::class.java.classLoader)
            } catch (_: Exception) {
                // Any read or unmarshalling failure is treated the same as having no cache.
                null
            } finally {
                // The pooled parcel is recycled on both the success path and the failure path.
                parcel.recycle()
            }
        } else null
        return cache?.let { buildResponse(it.configuration, writeCache = false, serverId = it.serverId) }
    }

    /**
     * Steps run in order: cache, plug-in services, analytics, locale, server lookup. A null
     * serverId falls back to AppHelpers.defaultServerId.
     */
    fun buildResponse(app: AppConfiguration, writeCache: Boolean, serverId: Int?): AppServiceResponse {
        // Cache the configuration
        if (writeCache) {
            val cache = ConfigurationCache(app, serverId)
            val file = File(context.filesDir, "AppConfigurationHandler.CACHE_APP_CONFIGURATION.env")
            // The old file is deleted before the write. If the write then fails, an empty or
            // unreadable file is left behind, and loadCachedResponse turns that into null.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val parcel = Parcel.obtain()
            try {
                parcel.writeParcelable(cache, 0)
                parcel.setDataPosition(0)
                file.writeBytes(parcel.marshall())
            } catch (_: Exception) {
            } finally {
                parcel.recycle()
            }
        }
        // Apply all plugins
        app.networkService?.let { config ->
            val networkServices = pluginFactories.mapNotNull { module ->
                module.buildNetworkService(
                    config.type,
                    config.properties,
                    storage,
                    gson
                )
            }
            // Every module is asked and modules that return null are skipped. Only the first built
            // service becomes the primary delegate; if none is built, the previous delegate stays.
            networkServices.firstOrNull()
                ?.let { services.primary.delegate = it }
        }
        app.backgroundService?.let { config ->
            val backgroundProvider = pluginFactories.mapNotNull { module ->
                module.buildBackgroundService(
                    config.id,
                    config.loadProperties(gson),
                    gson
                )
            }
            // All built background services are kept. An empty list replaces any existing
            // executors.
            services.defaultExecutors = backgroundProvider
        }
        // Report the start of the application
        val versionName = AppHelpers.versionName
        val appId = app.id
        StepLogger.log(analytics.logger, analytics.context, "App version: $versionName")
        // The setup event needs analytics enabled and a URL. A missing API key is sent as an empty
        // string.
        if (app.gatherAnalytics && app.analyticsURL != null) {
            analytics.processor.process(
                AnalyticsSetupEvent(
                    analyticsUrl = app.analyticsURL!!,
                    analyticsApiKey = app.analyticsApiKey.orEmpty()
                )
            ).ignoreElement().subscribeOn(Schedulers.io()).subscribe()
        }
        // Both events are processed on the IO scheduler, and their completion is not observed
        // here.
        analytics.processor.process(AppLaunchEvent(analytics.context, appId, versionName)).ignoreElement().subscribeOn(Schedulers.io()).subscribe()
        analytics.dispatchEvent(AppEvent.Lifecycle.STARTED)

        // Add localisations
        val locales = app.locales.toMutableList()
        // Ensures an English fallback. If no locale id begins with "en", an "en" locale with no
        // entries is put at index 0, so locales.first() is English.
        if (locales.none { it.languageId.substring(0, 2).startsWith("en") }) {
            locales.add(0, ProjectLocale("en", emptyList()))
        }
        // getFirstMatch returns the device's preferred locale that best matches the supported ids,
        // or null.
        val deviceLocale = localization.context.resources.configuration.locales.getFirstMatch(locales.map { it.languageId }
            .toTypedArray())
        if (deviceLocale != null) {
            val systemLanguage = deviceLocale.toString()
            // Exact prefix match first, then a language-only match. Example: device "fr_FR" with
            // ids ["en", "fr-CA"]: the first search finds nothing, the second matches "fr-CA" on
            // "fr".
            val foundLocale = locales.find { it.languageId.startsWith(systemLanguage) }
                ?: locales.find { it.languageId.substring(0, 2).startsWith(systemLanguage.substring(0, 2)) }
            val locale = foundLocale ?: locales.first()
            localization.currentLocale = locale
        } else {
            localization.currentLocale = locales.first()
        }
        // Create the new session
        val session = Session()
        // An explicit id wins, then the app default; with neither, the first server is used. An id
        // with no matching server gives a null server, not the first one.
        val serverId = serverId ?: AppHelpers.defaultServerId
        val server = if (serverId != null) {
            app.servers.find { s -> s.id == serverId }
        } else {
            app.servers.firstOrNull()
        }
        // Return the response
        return AppServiceResponse(app, session, server)
    }

}
