package base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.task.CompositeTaskExecutor
import app.workflow.AppGlobals
import app.workflow.ServiceHolder
import com.melvizo.privomex.ui.license.InvalidLicenseActivity
import logging.StepLogger

/**
 * The base of the app's activities. It applies the theme MainActivity chose for the loaded
 * configuration, and asks the component's activity filter (the licence check) whether the
 * activity may run: a refused activity shows InvalidLicenseActivity instead and finishes, and
 * the subclass then stops (it checks isFinishing).
 */
open class BaseActivity : AppCompatActivity() {

    var serviceContainer: CompositeTaskExecutor? = null
    var logger: StepLogger? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (ServiceHolder.instance.value as ServiceHolder).cachedValue?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        // Without a component there is no filter, so nothing is allowed.
        val allowed = AppGlobals.component?.appSettingsProvider?.get()?.isAllowed(this) ?: false
        if (!allowed) {
            startActivity(Intent(this, InvalidLicenseActivity::class.java))
            finish()
        }
    }
}
