/*
 * Shows the navigation entries of an AppServiceResponse that reaches the fragment through a file
 * rather than inside the Bundle. The bundle holds only a file name under "APP_STATE_BUNDLE".
 * saveState marshals the response into a cache file and records that name. onViewCreated reads the
 * file from saved state or arguments and consumes it. It then lists entries whose step resolves
 * and keeps the response so onSaveInstanceState can write it out again. onCreate must take the
 * dependencies from AppGlobals.component before the view or the lazy adapter is used.
 */
package app.workflow

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.action.ActionButtonFactory
import app.ui.binding.OutlinedTextInputBinding
import app.util.AppHelpers
import app.util.AppUtils
import com.melvizo.privomex.model.AppServiceResponse
import com.google.android.material.appbar.MaterialToolbar
import ie.golfireland.getintogolf.R
import localization.LocalizationService
import parcel.ParcelInteractor

class EntryPointFragment : Fragment() {

    lateinit var parcelInteractor: ParcelInteractor
    lateinit var localizationService: LocalizationService
    lateinit var viewFactory: ActionButtonFactory

    /**
     * Lazy, so it is built on first use in onViewCreated, after onCreate has set viewFactory.
     */
    private val adapter: EntryPointAdapter by lazy {
        EntryPointAdapter(
            viewFactory = viewFactory,
            listener = ItemSelectedFunction(this)
        )
    }

    lateinit var binding: OutlinedTextInputBinding
    lateinit var appState: AppServiceResponse

    /**
     * If AppGlobals.component is null these lateinit fields stay unset and the first use throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppGlobals.component
            ?.let {
                parcelInteractor = it.provideFileService()
                localizationService = it.localizationServiceProvider.get()
                viewFactory = it.viewFactoryProvider.get()
            }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = layoutInflater.inflate(R.layout.list_entrypoint, null, false)
        // Records which required view is being looked up, so the exception names the one that is
        // missing: the recycler view first, then the toolbar.
        var missingId = R.id.recyclerView
        val recyclerView = AppUtils.findViewByIdRecursive(root, R.id.recyclerView) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.toolbar
            val toolbar = AppUtils.findViewByIdRecursive(root, R.id.toolbar) as MaterialToolbar?
            if (toolbar != null) {
                // onViewCreated later reads the toolbar back through binding.layout and the list
                // through binding.textField, by cast.
                binding = OutlinedTextInputBinding(root as LinearLayout, recyclerView, toolbar, 1)
                return binding.root
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // appState is set only in onViewCreated; until then there is nothing to save.
        if (!::appState.isInitialized) return
        // Writes a new state file on each save and skips quietly if the fragment is detached.
        saveState(outState, context ?: return, appState, parcelInteractor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        // Saved state takes priority over arguments. With neither, the list stays empty.
        val bundle = savedInstanceState ?: arguments ?: return
        val appState: AppServiceResponse = context.run {
            val key = "APP_STATE_BUNDLE"
            // If no file is stored under the key, or it no longer exists, the result is null and
            // the view stays empty.
            parcelInteractor
                .getFile(context, bundle, key)
                ?.takeIf { it.exists() }
                ?.run {
                    val parcel = Parcel.obtain()
                    try {
                        readBytes().let { parcel.unmarshall(it, 0, it.size) }
                        parcel.setDataPosition(0) // Reset Parcel position
                        // The file is deleted after a successful read and the bundle entry is
                        // cleared in any case, so each state file is read only once.
                        parcel.readParcelable<AppServiceResponse>(AppServiceResponse::class.java.classLoader)
                            .also { delete() }
                    } finally {
                        parcel.recycle()
                    }
                }
                .also { parcelInteractor.clearFile(context, bundle, key) }

        } ?: return
        // Kept so onSaveInstanceState has something to persist.
        this.appState = appState
        (binding.layout as MaterialToolbar)
            .setTitle(appState.app.name)
        (binding.textField as RecyclerView)
            .adapter = adapter
        // Entries whose stepId resolves to no step are dropped, and step titles are localized.
        adapter.submitList(appState.navigationItemConfigurations.mapNotNull {
            val step = appState.getStep(it.stepId) ?: return@mapNotNull null
            EntryPointAdapter.AdapterItem(
                stepId = it.stepId,
                title = localizationService.localize(step.title),
                iconName = it.iconName
            )
        })
    }

    companion object {

        /**
         * Returns the same bundle. If outState is null the file is still written but its name is
         * not recorded.
         */
        fun saveState(outState: Bundle?, context: Context, appState: AppServiceResponse, parcelInteractor: ParcelInteractor): Bundle? {
            val parcel = Parcel.obtain()
            try {
                parcel.writeParcelable(appState, 0)
                parcel.setDataPosition(0) // Reset Parcel position
                val byteArray = parcel.marshall()
                // Only the file name goes into the bundle, so getFile must resolve the file from
                // that name alone.
                val file = AppHelpers.newCacheFile(parcelInteractor.fileHandler, context, "tpc")
                if (!file.exists()) {
                    file.createNewFile()
                }
                file.writeBytes(byteArray)
                file.name.let { outState?.putString("APP_STATE_BUNDLE", it) }
            } finally {
                parcel.recycle()
            }
            return outState
        }
    }
}
