package app.workflow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import app.util.AppHelpers
import com.melvizo.privomex.model.AppServiceResponse
import files.FileHandler
import ie.golfireland.getintogolf.R
import app.router.StepRouter
import image.ImageLoader
import app.template.TemplateResolver
import java.lang.ref.WeakReference
import parcel.ParcelInteractor

/**
 * Hosts one workflow flow. App state arrives as the name of a temporary file in the bundle, not as
 * the parcel itself, and each file is read only once.
 */
class EntrypointFragment : Fragment {

    constructor() : super()

    private lateinit var launcher: ActivityResultLauncher<Intent>
    private var entrypointStepId: String? = null
    private var isModal = false
    private var cancellable = false

    private lateinit var appController: WorkflowNavigator

    private lateinit var appState: AppServiceResponse
    private lateinit var parcelInteractor: ParcelInteractor
    private var backCallback: OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // If AppGlobals.component is null, appController and parcelInteractor stay unset and the later
        // lines that use them throw.
        AppGlobals.component?.let { d ->
            appController = WorkflowNavigator(
                d.contextProvider.get(),
                d.provideFileService(),
                StepFlowController(
                    d.stepUIMapperCacheProvider.get(),
                    FlowDependencies(
                        ImageLoader(),
                        d.localizationServiceProvider.get(),
                        d.serviceContainerProvider.get(),
                        d.fileHandlerProvider.get(),
                        d.actionButtonFactoryProvider.get(),
                        TemplateResolver(),
                        d.authPreferencesProvider.get(),
                        d.createRequestFactory()
                    ),
                    TemplateResolver(),
                    StepRouter(),
                    d.fileHandlerProvider.get(),
                    d.analyticsServiceProvider.get()
                ),
                d.fileHandlerProvider.get(),
                d.stepViewProvider.get(),
                TemplateResolver(),
                d.stepServiceProvider.get(),
            )
            parcelInteractor = d.provideFileService()
        }
        // registerForActivityResult must run before the fragment is created, so it is called here.
        // The local copy ties the callback to this navigator.
        val controller = appController
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            controller.handleResult(it)
        }
        super.onCreate(null)
        val context = context ?: return
        val fromBundle = savedInstanceState ?: arguments ?: return
        // This read mirrors saveAppStateToBundle. The file is deleted after a successful read, so
        // its name cannot be reused.
        val state = parcelInteractor.getFile(context, fromBundle, "APP_STATE_BUNDLE")?.let { file ->
            if (file.exists()) {
                with(Parcel.obtain()) {
                    return@with try {
                        val bytes = file.readBytes()
                        unmarshall(bytes, 0, bytes.size)
                        // Rewind after unmarshall, otherwise readParcelable starts at the end and
                        // finds nothing.
                        setDataPosition(0)
                        (readParcelable(AppServiceResponse::class.java.classLoader) as AppServiceResponse?).also {
                            file.delete()
                        }
                    } finally {
                        // Recycling in finally returns the parcel to the pool even when reading or
                        // casting throws.
                        recycle()
                    }
                }
            } else null
        }
        // The entry is dropped even when the read failed, so a stale file name is never looked up
        // again.
        parcelInteractor.removeFromBundle(context, fromBundle, "APP_STATE_BUNDLE")
        // With no state, the step id and both flags keep their defaults.
        state ?: return
        appState = state
        entrypointStepId = fromBundle.getString("ENTRYPOINT_STEP_ID_BUNDLE")
        isModal = fromBundle.getBoolean("ENTRYPOINT_IS_MODAL", false)
        cancellable = fromBundle.getBoolean("CANCELLABLE", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId: Int = R.layout.entrypoint_fragment
        return inflater.inflate(layoutId, null, false).run { this as FragmentContainerView }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(appController) {
            // A weak reference lets the fragment be collected while the navigator still holds it.
            fragmentRef = WeakReference(this@EntrypointFragment)
            appState = this@EntrypointFragment.appState
            selectedEntrypoint = entrypointStepId
            modalLauncher = launcher
            // Modal entry points finish on back. Cancellable ones run as nested flows.
            finishOnBack = isModal
            isNested = cancellable
            resetFlow(StepNavigator.TransitionDirection.RIGHT_TO_LEFT)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is added on attach and removed on detach, so it acts only while attached.
        // The check covers a back press before onCreate has set appController.
        backCallback = activity?.onBackPressedDispatcher?.addCallback {
            if (::appController.isInitialized) appController.onBackPressed()
        }
    }

    override fun onDetach() {
        backCallback?.remove()
        backCallback = null
        super.onDetach()
    }

    override fun onDestroy() {
        // Clearing the reference stops the navigator reaching a destroyed fragment.
        appController.fragmentRef.clear()
        super.onDestroy()
    }

    fun getAppController() = appController

    /**
     * Called to ask the fragment to save its current dynamic state, so it
     * can later be reconstructed in a new instance of its process is
     * restarted. If a new instance of the fragment later needs to be
     * created, the data you place in the Bundle here will be available
     * in the Bundle given to [.onCreate],
     * [.onCreateView], and
     * [.onViewCreated].
     *
     * This corresponds to [Activity.onSaveInstanceState(Bundle)][Activity.onSaveInstanceState] and most of the discussion there
     * applies here as well.  Note however: *this method may be called
     * at any time before [.onDestroy]*.  There are many situations
     * where a fragment may be mostly torn down (such as when placed on the
     * back stack with no UI showing), but its state will not be saved until
     * its owning activity actually needs to save its state.
     *
     * @param outState Bundle in which to place your saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        context?.let { context ->
            // save the state of the app into the bundle in a temporary file
            saveAppStateToBundle(
                bundle = outState,
                context = context,
                appState = appState,
                entrypointStepId = entrypointStepId,
                isModal = isModal,
                parcelInteractor = parcelInteractor,
                cancellable
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Writes the parcel to a file and stores only its name, which keeps the bundle small.
         * Other keys must match those read in onCreate. Returns the same bundle.
         */
        fun saveAppStateToBundle(
            bundle: Bundle,
            context: Context,
            appState: AppServiceResponse,
            entrypointStepId: String?,
            isModal: Boolean,
            parcelInteractor: ParcelInteractor,
            cancellable: Boolean
        ): Bundle {
            with(Parcel.obtain()) {
                try {
                    writeParcelable(appState, 0)

                    setDataPosition(0)

                    val bytes = marshall()
                    AppHelpers.newCacheFile(parcelInteractor.fileHandler as FileHandler, context, "tpc")
                        .also {
                            if (!it.exists()) {
                                // writeBytes replaces any earlier contents, so a reused file holds
                                // only this state.
                                it.createNewFile()
                            }
                        }
                        .also { it.writeBytes(bytes) }
                        .also {
                            bundle.putString("APP_STATE_BUNDLE", it.name)
                        }
                } finally {
                    recycle()
                }
            }
            bundle.putString("ENTRYPOINT_STEP_ID_BUNDLE", entrypointStepId)
            bundle.putBoolean("ENTRYPOINT_IS_MODAL", isModal)
            bundle.putBoolean("CANCELLABLE", cancellable)
            return bundle
        }
    }
}
