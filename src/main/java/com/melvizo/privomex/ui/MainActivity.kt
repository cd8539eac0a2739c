/*
 * Starts the app and chooses where its configuration comes from. onCreate builds its collaborators
 * from AppGlobals.component and overlays a loading view. It then takes one source: a bundled raw
 * "app" resource, a deep link in the intent data, or the cached response. The outcome goes to a
 * CallbackHandler as a LoadResult. handleConfiguration checks a response with a Parcel round trip,
 * records it, stores the resolved theme and clears the temp directory. It then launches the
 * resolved intent through launcher. The lateinit collaborators are only assigned in onCreate, so
 * handleConfiguration depends on onCreate having run with a component present.
 */
package com.melvizo.privomex.ui

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout

import base.BaseActivity
import app.util.AppHelpers
import com.melvizo.privomex.domain.deeplink.DeepLinkHandler
import com.melvizo.privomex.model.AppServiceResponse
import app.task.AppConfigurationLoader
import files.FileUtils
import flow.AppPackageSource
import app.util.CommonUtilsKt
import app.deeplink.DeepLinkModule
import app.flow.ResultDispatcher
import parcel.ParcelInteractor
import ui.LoadingFrameLayout

import ie.golfireland.getintogolf.R
import app.workflow.AppFetcher
import app.workflow.AppGlobals
import app.workflow.CallbackHandler
import app.workflow.ServiceHolder
import app.workflow.ServiceHolder2
import app.util.DateTimeUtils
import files.FileHandler

class MainActivity : BaseActivity() {

    /**
     * Supplies the launch intent, the onboarding check and the file handler used by
     * handleConfiguration; its config must be a ServiceHolder2, as built in onCreate, or the cast
     * there throws.
     */
    lateinit var coordinator: DeepLinkModule
    lateinit var appConfigurationService: AppConfigurationLoader
    lateinit var parcelInteractor: ParcelInteractor

    /**
     * Holds the last response handleConfiguration accepted, possibly null; it stays unchanged when
     * the Parcel round trip fails.
     */
    @JvmField
    var lastResponse: AppServiceResponse? = null
    /**
     * Registered while the activity is constructed, as the Activity Result API requires
     * registration before the activity starts.
     */
    val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The onboarding step's result marks it shown and starts the app proper.
            ResultDispatcher(this, 0).onActivityResult(it)
            finish()
        }

    fun handleConfiguration(response: AppServiceResponse?, uri: Uri?) {
        if (response != null) {
            // Checks that the response survives a round trip through a Parcel
            val loopSucceeded = try {
                val output = with(parcelInteractor) {
                    AppHelpers.parcelCopy(response, AppServiceResponse::class.java.classLoader) as AppServiceResponse?
                }
                Log.d("PARCEL_LOOP", "Loop output: $output")
                true
            } catch (e: Exception) {
                Log.e("PARCEL_LOOP", "Unable to loop response", e)
                CommonUtilsKt.showAppLoadError(this, e)
                false
            }
            // On failure this method neither launches an intent nor finishes the activity.
            if (!loopSucceeded) {
                return
            }
        }

        lastResponse = response
        // Falls back to "AppTheme" when the app's theme style can't be found
        val resId = response?.app?.theme?.androidResId ?: "AppTheme"
        // getResourceId yielding DEFAULT_VALUE means not found. For example, a theme name
        // resolving to 0 retries "AppTheme". If that is also 0, the cached value becomes null.
        val themeRes = DateTimeUtils.getResourceId(this, resId).takeUnless { it == DEFAULT_VALUE }
            ?: DateTimeUtils.getResourceId(this, "AppTheme")
        (ServiceHolder.instance.value as ServiceHolder).cachedValue = themeRes.takeUnless { it == DEFAULT_VALUE }
        val deepLinkLoader: ServiceHolder2 = coordinator.config as ServiceHolder2
        // True when there is no response, no onboarding step id, or onboarding already shown for
        // response.id. Otherwise the activity stays open so launcher's callback can handle the
        // onboarding result. For example, an unshown step with id "welcome" gives false.
        val shouldFinishActivity = response == null || response.onBoardingStep?.id == null ||
            deepLinkLoader.networkService.isOnboardingShown(response.id)
        val intent = coordinator.resolveIntent(this, response, uri)
        // The temp directory is emptied on every call, before the intent is launched.
        FileUtils.clearFiles((coordinator.fileHandler as FileHandler).getTempDir(this))
        launcher.launch(intent)
        if (shouldFinishActivity) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If component is null, no lateinit property is assigned, and reading
        // appConfigurationService below throws UninitializedPropertyAccessException outside the
        // try.
        AppGlobals.component?.let {
            // These inherited fields are assigned before super.onCreate runs.
            serviceContainer = it.serviceContainerProvider.get()
            logger = it.loggerProvider.get()

            coordinator = DeepLinkModule(
                ServiceHolder2(it.localizationProvider.get(), it.provideFileService()),
                it.provideFileService(),
                DeepLinkHandler(),
                it.fileHandlerProvider.get()
            )

            appConfigurationService = AppConfigurationLoader(
                it.gsonProvider.get(),
                it.buildSession(),
                AppFetcher(
                    appPackage = AppPackageSource(),
                    signatureService = it.signatureProvider.get(),
                    service = it.buildSession()
                ),
                DeepLinkHandler(),
                it.contextProvider.get(),
                it.fileHandlerProvider.get(),
                it.localizationProvider.get()
            )

            parcelInteractor = it.provideFileService()
        }

        super.onCreate(savedInstanceState)
        // BaseActivity finishes an activity the licence refuses; nothing more is done then.
        if (isFinishing) return

        val layoutInflater = layoutInflater
        // The inflated root must be a ConstraintLayout, or this cast throws.
        val linearLayout = layoutInflater.inflate(R.layout.main_activity, null as ViewGroup?, false) as ConstraintLayout
        setContentView(linearLayout)

        val loadingLayout = LoadingFrameLayout(this)
        // -1 is MATCH_PARENT, so the loading overlay fills the root layout.
        loadingLayout.layoutParams = FrameLayout.LayoutParams(-1, -1)

        linearLayout.addView(loadingLayout)

        val configurationLoader = appConfigurationService
        val appResources = resources
        val appPackageName = packageName
        val dataString = intent?.dataString
        val callback = CallbackHandler(this, 3)
        try {
            // A bundled "app" raw resource takes precedence over deep links and the stored app
            if (appResources != null) {
                // getIdentifier returns 0 when the package has no raw resource named "app".
                val identifier = appResources.getIdentifier("app", "raw", appPackageName)
                if (identifier != 0) {
                    val response = configurationLoader.loadFromResources(appResources, appPackageName)
                    callback.invoke(AppConfigurationLoader.LoadResult.Success(response))
                    return
                }
            }
            val data = configurationLoader.deepLinkHandler.parseDeepLink(dataString)
            if (data != null) {
                // A parsed deep link is loaded remotely, and loadFromRemote itself reports the
                // result to callback.
                configurationLoader.loadFromRemote(data, callback as (AppConfigurationLoader.LoadResult) -> Unit)
            } else {
                val response = configurationLoader.appService.loadCachedResponse()
                if (response == null) {
                    // No deep link and no cached response yields ContentFailure.
                    callback.invoke(AppConfigurationLoader.LoadResult.ContentFailure.INSTANCE)
                } else {
                    callback.invoke(AppConfigurationLoader.LoadResult.Success(response))
                }
            }
        } catch (e: Throwable) {
            DateTimeUtils.clearStoredApp(
                configurationLoader.context,
                configurationLoader.preferences,
                configurationLoader.fileHandler
            )
            callback.invoke(AppConfigurationLoader.LoadResult.Error(e))
        }
    }

    companion object {
        /**
         * The resource id treated as "not found" when resolving theme styles.
         */
        const val DEFAULT_VALUE = 0
    }
}
