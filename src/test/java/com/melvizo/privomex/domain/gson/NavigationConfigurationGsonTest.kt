/*
 * Checks AppNavigationConfigurationDeserializer through a Gson built only for it. A tab-bar style
 * keeps only usable tabs and survives a Parcel round trip. An unknown style parses to null. The
 * primary style gives a MainNavigation with its main step id.
 */
package com.melvizo.privomex.domain.gson

import android.os.Parcel
import com.google.gson.GsonBuilder
import com.melvizo.privomex.domain.gson.deserializer.configuration.AppNavigationConfigurationDeserializer
import com.melvizo.privomex.model.configuration.AppNavigationConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavigationConfigurationGsonTest {
    // registered as the app's Gson provider registers it
    private val gson = GsonBuilder()
        .registerTypeAdapter(AppNavigationConfiguration::class.java, AppNavigationConfigurationDeserializer())
        .create()

    @Test
    fun tabBarDropsTabsWithNeitherStepNorIconAndSurvivesAParcel() {
        val json = """{"style":"tabBar","onBoardingStep":"intro","tabs":[
            {"step":"home","materialIconName":"home","title":"Home"},
            {"step":" ","materialIconName":"","title":"Empty"}]}"""
        val navigation = gson.fromJson(json, AppNavigationConfiguration::class.java)
            as AppNavigationConfiguration.TabNavigation
        assertEquals("intro", navigation.onBoardingStepId)
        assertEquals(1, navigation.tabs.size)

        // Writing, rewinding to position zero and reading back checks that the parcel form keeps
        // every field that equals compares.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(navigation, 0)
        parcel.setDataPosition(0)
        val copy = parcel.readParcelable<AppNavigationConfiguration>(javaClass.classLoader)
        assertEquals(navigation, copy)
    }

    @Test
    fun unknownStyleGivesNoNavigation() {
        // An unrecognised style gives null rather than an exception.
        assertNull(gson.fromJson("""{"style":"drawer"}""", AppNavigationConfiguration::class.java))
        val main = gson.fromJson("""{"style":"primary","mainStep":"s1"}""", AppNavigationConfiguration::class.java)
        assertEquals("s1", (main as AppNavigationConfiguration.MainNavigation).mainStepId)
    }
}
