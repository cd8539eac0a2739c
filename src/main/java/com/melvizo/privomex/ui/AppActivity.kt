/*
 * Hosts the app's main screen. createIntent packs an AppServiceResponse and the launch options
 * into an Intent, and onCreate reads them back through loadAppState before picking a fragment from
 * the selected entrypoint or the configured navigation kind. The configuration travels through a
 * ParcelInteractor under the key APP_CONFIGURATION_EXTRA rather than as a plain extra.
 * onSaveInstanceState writes the same keys that loadAppState reads, so a recreated activity gets
 * them back. The injected services must be set before loadAppState runs, and a failed load leaves
 * appState uninitialized, which makes onCreate skip all fragment setup.
 */
package com.melvizo.privomex.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.commit
import base.BaseActivity
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.configuration.AppNavigationConfiguration
import app.util.CommonUtilsKt
import ie.golfireland.getintogolf.R
import ie.golfireland.getintogolf.databinding.AppActivityBinding
import app.workflow.AppGlobals
import app.workflow.EntrypointFragment
import app.workflow.EntryPointFragment
import app.workflow.TabEntrypointFragment
import parcel.ParcelInteractor

class AppActivity : BaseActivity() {
    companion object IntentBuilder {
        /** The companion itself, under the name Java callers use. */
        @JvmField
        val intentBuilder = this

        /**
         * Builds the launch Intent; options left null are not written, so loadAppState and
         * showEntrypointFragment fall back to their own defaults.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            appState: AppServiceResponse,
            parcelInteractor: ParcelInteractor,
            selectedEntrypoint: String? = null,
            uri: Uri? = null,
            modalFlow: Boolean? = null,
            cancellable: Boolean? = null
        ): Intent {
            val intent = Intent(context, AppActivity::class.java)

            parcelInteractor.writeParcelable(
                context = context,
                intent = intent,
                key = "APP_CONFIGURATION_EXTRA",
                obj = appState
            )

            selectedEntrypoint?.let {
                intent.putExtra("SELECTED_ENTRYPOINT", selectedEntrypoint)
            }

            // MODAL_FLOW is always written; when not given it is true only for a non-empty
            // entrypoint, e.g. "abc" gives true while null or "" gives false.
            intent.putExtra(
                "MODAL_FLOW",
                modalFlow ?: (selectedEntrypoint.isNullOrEmpty().not())
            )

            // CANCELLABLE is written only when given, so its absence can still be told apart and
            // later falls back to modalFlow.
            cancellable?.let {
                intent.putExtra("CANCELLABLE", it)
            }

            intent.data = uri

            return intent
        }
    }

    /**
     * Set only from AppGlobals.component in onCreate; loadAppState reads it, so it must be
     * assigned before that call.
     */
    lateinit var parcelInteractor: ParcelInteractor

    /**
     * Left uninitialized when loadAppState fails; each use is guarded by isInitialized or runs
     * after such a check.
     */
    lateinit var appState: AppServiceResponse
    var modalFlow: Boolean = false
    /**
     * Null means the caller gave no value; showEntrypointFragment then uses modalFlow instead.
     */
    var cancellable: Boolean? = null
    var selectedEntrypoint: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppGlobals.component?.let { component ->
            serviceContainer = component.serviceContainerProvider.get()
            logger = component.loggerProvider.get()
            parcelInteractor = component.provideFileService()
        }

        // A saved state takes precedence over the launch extras; on a first launch the intent
        // extras are read.
        val bundle = savedInstanceState ?: intent.extras

        loadAppState(bundle)

        super.onCreate(savedInstanceState)
        // BaseActivity finishes an activity the licence refuses; nothing more is done then.
        if (isFinishing) return

        val binding = AppActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // False only when loadAppState found no configuration or threw; no fragment is shown then.
        if (::appState.isInitialized) {
            if (selectedEntrypoint != null) {
                // If an entrypoint ID is provided, navigate directly to EntrypointFragment
                showEntrypointFragment()
            } else {
                // Without a chosen entrypoint, the configured navigation kind decides the first
                // fragment; kinds not listed below show nothing.
                val navigation = appState.app.navigation

                when (navigation) {
                    is AppNavigationConfiguration.MainNavigation -> {
                        // With selectedEntrypoint null, showEntrypointFragment opens the id of
                        // appState.entrypointStep.
                        showEntrypointFragment()
                    }

                    is AppNavigationConfiguration.ListNavigation -> {
                        val bundle = Bundle()

                        EntryPointFragment.saveState(
                            outState = bundle,
                            context = this,
                            appState = appState,
                            parcelInteractor = parcelInteractor
                        )

                        supportFragmentManager.commit {
                            replace(R.id.fragmentContainer, EntryPointFragment::class.java, bundle)
                        }
                    }

                    is AppNavigationConfiguration.TabNavigation -> {
                        val bundle = Bundle()

                        parcelInteractor.writeParcelable(
                            this,
                            bundle,
                            "APP_STATE_BUNDLE",
                            appState
                        )

                        // Index 0 opens the first tab.
                        bundle.putInt("SELECTED_INDEX", 0)

                        supportFragmentManager.commit {
                            replace(R.id.fragmentContainer, TabEntrypointFragment::class.java, bundle)
                        }
                    }

                    else -> {
                        // No-Op
                    }
                }
            }
        }
    }

    fun showEntrypointFragment() {
        val bundle = Bundle()
        // An explicitly selected entrypoint wins over the configuration's own entrypoint step;
        // both may be null, and null is passed on as is.
        val entrypointId = selectedEntrypoint ?: appState.entrypointStep?.id

        EntrypointFragment.saveAppStateToBundle(
            bundle = bundle,
            context = this,
            appState = appState,
            entrypointStepId = entrypointId,
            isModal = modalFlow,
            parcelInteractor = parcelInteractor,
            cancellable = cancellable ?: modalFlow
        )

        supportFragmentManager.commit {
            replace(R.id.fragmentContainer, EntrypointFragment::class.java, bundle)
        }
    }

    /**
     * loadAppState returns at once here when onCreate has already loaded appState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        loadAppState(savedInstanceState)
    }

    private fun loadAppState(bundle: Bundle?) {
        try {
            // Loads at most once, so the later call from onRestoreInstanceState does nothing after
            // a successful onCreate.
            if (::appState.isInitialized) {
                return
            }

            val parcelInteractor = this.parcelInteractor

            var appState =
                parcelInteractor.readParcelable<AppServiceResponse>(
                    this,
                    bundle,
                    "APP_CONFIGURATION_EXTRA"
                )

            // clearParcel is called for this key right after the read, whether or not the read
            // found anything; onSaveInstanceState writes the key again.
            parcelInteractor.clearParcel(this, bundle, "APP_CONFIGURATION_EXTRA")

            // When the given bundle holds no configuration, the launch intent's extras are tried
            // as a second source.
            if (appState == null) {
                val bundleExtras = intent?.extras

                appState = if (bundleExtras != null) {
                    parcelInteractor.readParcelable<AppServiceResponse>(
                        this,
                        bundleExtras,
                        "APP_CONFIGURATION_EXTRA"
                    )
                } else {
                    null
                }
            }

            // Throwing here lands in the catch below, leaving appState uninitialized.
            this.appState = appState
                ?: throw Resources.NotFoundException("App configuration not found")

            selectedEntrypoint = bundle?.getString("SELECTED_ENTRYPOINT")
                ?: intent.getStringExtra("SELECTED_ENTRYPOINT")

            // Bundle.getBoolean yields false for a missing key, so the intent fallback applies
            // only when bundle is null; that fallback defaults to true when an entrypoint was
            // selected.
            modalFlow = bundle?.getBoolean("MODAL_FLOW")
                ?: intent.getBooleanExtra(
                    "MODAL_FLOW",
                    selectedEntrypoint != null
                )

            // Kept null when neither source holds the key, so showEntrypointFragment can still
            // fall back to modalFlow.
            cancellable = if (bundle?.containsKey("CANCELLABLE") == true) {
                bundle.getBoolean("CANCELLABLE")
            } else if (intent.hasExtra("CANCELLABLE")) {
                intent.getBooleanExtra("CANCELLABLE", modalFlow)
            } else {
                null
            }
        } catch (e: Exception) {
            // Any exception, including a missing configuration, is reported through
            // showAppLoadError instead of propagating out of onCreate.
            CommonUtilsKt.showAppLoadError(this, e)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Skipped when loading failed, as there is then no configuration to write.
        if (::appState.isInitialized) {
            parcelInteractor.writeParcelable(
                context = this,
                bundle = outState,
                fileNameKey = "APP_CONFIGURATION_EXTRA",
                obj = appState
            )
        }

        selectedEntrypoint?.let {
            outState.putString("SELECTED_ENTRYPOINT", it)
        }

        // MODAL_FLOW is always saved, since the bundle read in loadAppState treats a missing key
        // as false.
        outState.putBoolean("MODAL_FLOW", modalFlow)

        cancellable?.let {
            outState.putBoolean("CANCELLABLE", it)
        }
    }
}
