package injection

import com.google.gson.Gson

/** A service that needs the app's Gson (with the plug-ins' deserializers); App hands it over. */
interface Injectable {
    fun inject(gson: Gson)
}
