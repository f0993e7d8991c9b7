package com.garlano.ituner.repositories.hometabs

import android.app.Application
import com.garlano.coreprovider.android.OSFixes
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.pellatec.truth.i2
import java.util.concurrent.TimeUnit

/**
 * Converts an API tab to the domain model; a missing item list becomes an empty list, and items
 * with neither a radio nor a podcast are dropped.
 */
private fun APIResponse.HomeTab.toDomain(): HomeTabInfo =
    HomeTabInfo(
        name = this.name,
        key = this.key,
        items = this.tabItems
            ?.mapNotNull(APIResponse.HomeTabItem::toDomain) ?: emptyList()
    )

private fun APIResponse.HomeTabItem.toDomain(): HomeTabPlayableInfo? {
    val radioId = this.radioId
    val podcast = this.podcast
    // A radio id takes precedence: an item carrying both a radio id and a podcast maps to
    // RadioData.
    return when {
        radioId != null ->
            HomeTabPlayableInfo.RadioData(radioId = radioId.toLong())

        podcast != null ->
            HomeTabPlayableInfo.PodcastData(podcast = podcast)

        else ->
            null
    }
}

/**
 * Returns a failure instead of throwing, so callers can fall back to cached or static tabs.
 */
internal fun apiDataSourceGetTabs(
    application: Application,
    type: HomeTabsRepository.TopStationsType?,
): Result<List<APIResponse.HomeTab?>?> {
    val locales = i2.getLocales(application.resources.configuration)
    val currentLocale = locales.get(0)
    val appCodename = AppSettingsManager.appCodename
    val defaultCC = Preferences.getDefaultCountryCode()
    val deviceLocale = OSFixes.localeToSimplifiedString(currentLocale)
    val dt = Preferences.getDeviceToken()
    // A null type falls back to AUTO's raw value.
    val iType = type?.rawValue ?: HomeTabsRepository.TopStationsType.AUTO.rawValue
    // Checked before any network call; an empty device token never reaches the API.
    if (dt.isEmpty()) {
        val error = Throwable("Device token is null, cannot request home tabs")
        return Result.failure(error)
    }
    FirebaseCrashlytics.getInstance()
        .log("Will call getHomeTabs() (deviceToken.isEmpty=false, appCodename.isEmpty=${appCodename.isEmpty()})")
    val futureResponse = API.getHomeTabs(appCodename, defaultCC, deviceLocale, dt, iType)
    // Timeouts, interruptions and request errors are all caught here and wrapped as a failure.
    return try {
        // Blocks for at most 10 seconds waiting for the request
        val response = futureResponse.get(10, TimeUnit.SECONDS)
        if (response == null) {
            Result.failure(Throwable("Home tabs are null, reason unknown"))
        } else {
            Result.success(response.tabs)
        }
    } catch (error: Throwable) {
        // Only errors the API layer deems reportable are sent to Crashlytics; all still produce a
        // failure.
        if (API.shouldReportFutureException(error)) {
            FirebaseCrashlytics.getInstance().recordException(
                RuntimeException(
                    "Error making home tabs request", error
                )
            )
        }
        Result.failure(error)
    }

}

/**
 * With nothing stored, the empty default string makes Gson return null rather than throw.
 */
internal fun cacheDataSourceGetTabs(application: Application): List<APIResponse.HomeTab?>? {
    val type = object : TypeToken<List<APIResponse.HomeTab?>?>() {}.type
    val jsonTabs = PreferencesHelpers.getStringSetting(
        application,
        R.string.pref_key_home_config,
        ""
    )
    return Gson().fromJson(jsonTabs, type)
}

/**
 * Stores the tabs as JSON together with the save time in milliseconds, so the cache age can be
 * judged later.
 */
internal fun cacheDataSourceSetTabs(
    application: Application,
    tabs: List<APIResponse.HomeTab?>?
) {
    val jsonHomeTabs = Gson().toJson(tabs)
    PreferencesHelpers.setStringSetting(application, R.string.pref_key_home_config, jsonHomeTabs)
    PreferencesHelpers.setLongSetting(
        application,
        R.string.pref_key_home_config_last_loaded_at,
        System.currentTimeMillis()
    )
}
