package app.workflow

import com.google.gson.reflect.TypeToken
import com.melvizo.privomex.model.configuration.AppConfiguration

/**
 * Binds the TypeToken type parameter to AppConfiguration and adds no members.
 */
class AppConfigHolder : TypeToken<AppConfiguration>()
