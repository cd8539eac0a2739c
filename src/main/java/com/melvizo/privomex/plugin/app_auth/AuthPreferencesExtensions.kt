package com.melvizo.privomex.plugin.app_auth

import app.auth.AuthPreferences
import app.util.DateTimeUtils

/**
 * Reads back an object that AuthPreferences.saveOAuthConfiguration stored as JSON under the key.
 * Null when nothing is stored there or the JSON is not of that type.
 */
internal inline fun <reified T> AuthPreferences.readObject(key: String): T? =
    getPreferences().getString(key, null)?.let { DateTimeUtils.fromJson(it, T::class.java) }
