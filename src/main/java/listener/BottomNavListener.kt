package listener

import android.content.Context
import android.view.MenuItem
import app.workflow.TabEntrypointFragment
import com.google.android.material.navigation.NavigationBarView
import com.melvizo.privomex.model.configuration.NavigationItemConfiguration

/**
 * The tab bar's listener: a selected tab shows its entry step (TabSelectionHandler.onTabSelected). The item id
 * is the tab's index in [list].
 */
class BottomNavListener(
    navigationItems: List<NavigationItemConfiguration>,
    fragment: TabEntrypointFragment,
    context: Context
) : NavigationBarView.OnItemSelectedListener {
    @JvmField val list: List<NavigationItemConfiguration> = navigationItems
    @JvmField val owner: TabEntrypointFragment = fragment
    @JvmField val context: Context = context

    override fun onNavigationItemSelected(item: MenuItem): Boolean = TabSelectionHandler.onTabSelected(this, item)
}
