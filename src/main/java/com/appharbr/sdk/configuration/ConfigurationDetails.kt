package com.appharbr.sdk.configuration

import android.content.Context
import com.appharbr.sdk.engine.AppHarbr
import com.google.gson.Gson

/**
 * Keeps the publisher's [AHSdkConfiguration] in the SDK's preferences, so the insides read the
 * one given at initialization.
 */
object ConfigurationDetails {
    private const val PREFS = "appharbr_configuration"
    private const val KEY = "sdk_configuration"

    @JvmStatic
    fun saveToPrefs(configuration: AHSdkConfiguration) {
        val context = AppHarbr.getContext() ?: return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY, Gson().toJson(configuration)).apply()
    }

    /** The stored configuration, or null when none was stored. */
    @JvmStatic
    fun loadFromPrefs(): AHSdkConfiguration? {
        val context = AppHarbr.getContext() ?: return null
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            ?: return null
        return Gson().fromJson(json, AHSdkConfiguration::class.java)
    }
}
