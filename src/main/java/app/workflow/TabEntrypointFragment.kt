/*
 * Hosts a bottom navigation bar whose menu is built from a restored app state. onCreate takes the
 * file service and the localization service from the global component, and onCreateView inflates
 * the layout and binds the navigation view. onViewCreated reads the state back from a cache file
 * named in the saved bundle or the arguments. It then adds one menu item for each navigation
 * configuration whose step exists and installs the selection listener. That order matters, because
 * parcelInteractor, localizationService and binding must all be set before onViewCreated reads
 * them.
 */
package app.workflow

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.ui.binding.BottomNavBinding
import com.melvizo.privomex.model.AppServiceResponse
import ie.golfireland.getintogolf.R
import listener.BottomNavListener
import localization.LocalizationService
import parcel.ParcelInteractor
import app.util.DateTimeUtils

class TabEntrypointFragment : Fragment() {

    private lateinit var binding: BottomNavBinding
    private lateinit var localizationService: LocalizationService
    lateinit var parcelInteractor: ParcelInteractor

    lateinit var appState: AppServiceResponse
    /**
     * Menu item ids equal configuration indexes, so the default of 0 selects the first
     * configuration's item.
     */
    @JvmField var selectedIndex = DEFAULT_SELECTED_INDEX

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the global component is null, both services stay unset, and onViewCreated throws when
        // it first uses them.
        AppGlobals.component?.let { d ->
            parcelInteractor = d.provideFileService()
            localizationService = d.localizationServiceProvider.get()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId: Int = R.layout.tab_entrypoint
        return inflater.inflate(layoutId, null, false).apply {
            // The inflated root must be a ConstraintLayout, or this cast throws.
            binding = BottomNavBinding(this as ConstraintLayout, findViewById(R.id.bottomNav))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        // Saved state takes priority over the arguments, and with neither the bar stays empty.
        val fromBundle = savedInstanceState ?: arguments ?: return
        // The bundle holds only a file reference, and the state is a marshalled Parcel that is
        // deleted once it has been read.
        val state = parcelInteractor.getFile(context, fromBundle, "APP_STATE_BUNDLE")?.let { file ->
            if (file.exists()) {
                with(Parcel.obtain()) {
                    return@with try {
                        val bytes = file.readBytes()
                        unmarshall(bytes, 0, bytes.size)
                        setDataPosition(0)
                        (readParcelable(AppServiceResponse::class.java.classLoader) as AppServiceResponse?).also {
                            file.delete()
                        }
                    } finally {
                        recycle()
                    }
                }
            } else null
        }
        // The key is removed whether or not a state was read from it.
        parcelInteractor.removeFromBundle(context, fromBundle, "APP_STATE_BUNDLE")
        // Without a restored state, no menu items or listener are set up.
        appState = state ?: return

        selectedIndex = fromBundle.getInt("SELECTED_INDEX", DEFAULT_SELECTED_INDEX)

        appState.navigationItemConfigurations.forEachIndexed { index, it ->
            val step = appState.getStep(it.stepId) ?: return@forEachIndexed
            val icon: Drawable? = this@TabEntrypointFragment.context?.let { iconContext ->
                val iconId = DateTimeUtils.getResourceId(iconContext, it.iconName ?: "crop_square")
                if (iconId != 0) {
                    ResourcesCompat.getDrawable(iconContext.resources, iconId, iconContext.theme)
                } else null
            }
            binding.navigation.menu.add(Menu.NONE, index, Menu.NONE, localizationService.translate(step.title)).apply {
                if (icon != null) {
                    this.icon = icon
                }
            }
        }

        this.context?.let { currentContext ->
            binding.navigation.setOnItemSelectedListener(
                BottomNavListener(
                    navigationItems = appState.navigationItemConfigurations,
                    fragment = this,
                    context = currentContext
                )
            )
            // This is set after the listener is installed, so the listener sees the initial
            // selection; an index with no matching item selects nothing.
            binding.navigation.selectedItemId = selectedIndex
        }
    }

    companion object {
        const val DEFAULT_SELECTED_INDEX = 0
    }
}
