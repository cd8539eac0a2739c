package app.workflow

import b9.a_2
import com.melvizo.privomex.model.configuration.AppConfiguration

/**
 * Binds the a_2 type parameter to AppConfiguration and adds no members.
 */
class AppConfigHolder : a_2<AppConfiguration>()
