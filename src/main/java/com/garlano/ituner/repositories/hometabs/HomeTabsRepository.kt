/*
 * Supplies the home screen tabs, preferring a fresh server response and falling back first to a
 * JSON copy kept in preferences, then to four fixed empty tabs. The repository holds one
 * HomeTabsResult in a volatile field. lazyInitCache fills that field from the stored copy or the
 * defaults before any lookup, and loadTabs replaces it after each load. A successful server call
 * is written back to preferences with a timestamp. API tab records become HomeTabInfo, keeping
 * only items that carry a radio id or a podcast.
 */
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
import timber.log.Timber

class HomeTabsRepository(
    private val application: Application,
) {

    /**
     * Wraps the raw string sent as the last argument of the home tabs request. As a data class,
     * two instances with the same rawValue compare equal.
     */
    data class TopStationsType(val rawValue: String) {
        companion object {
            val AUTO = TopStationsType("AUTO")
            val NATIONAL = TopStationsType("NATIONAL")
            val NATIONAL3_STATE = TopStationsType("NATIONAL3_STATE")
            val BY_GEOLOCATION_STATE = TopStationsType("BY_GEOLOCATION_STATE")
            val STATE3_NATIONAL3_PODCAST3 = TopStationsType("STATE3_NATIONAL3_PODCAST3")
        }
    }

    /**
     * These strings are matched against HomeTabInfo.type. For server tabs that value comes from
     * the tab key, so getTabWithType finds a tab only when the server key or the default list uses
     * the same string.
     */
    companion object {
        const val TYPE_FAVORITES = "FAVORITES"
        const val TYPE_RECENTS = "RECENTS"
        const val TYPE_NEAR_ME = "NEAR_ME"
        const val TYPE_POPULAR_MYTUNER = "COUNTRY_TOP"
        const val TYPE_POPULAR_REGIONALS = "REGIONAL_APP_COUNTRY_TOP"
    }

    /**
     * Volatile lets lookups see the latest result without locking, since loadTabs assigns it
     * outside any synchronized block.
     */
    @Volatile
    private var result: HomeTabsResult? = null

    /**
     * Returns null when reading or parsing throws (the error is logged) or when the stored JSON
     * yields no list. Null entries are dropped before mapping.
     */
    private fun getLocalCache(): List<HomeTabInfo>? {

        val tabs = runCatching { cacheDataSourceGetTabs(application) }.onFailure {
            Timber.e(it, "Home tabs: local cache error")
        }.getOrNull() ?: return null

        return tabs.filterNotNull().map { it.toDomain() }
    }

    private fun setLocalCache(tabs: List<APIResponse.HomeTab>) {
        cacheDataSourceSetTabs(application, tabs)
    }

    /**
     * Used when neither the server nor the stored copy gives tabs: four tabs with localized names
     * and no items.
     */
    private fun getDefaultTabs() = listOf(
        HomeTabInfo(
            name = application.getString(R.string.TRANS_HOME_HEADER_RECENTS),
            type = TYPE_RECENTS,
            items = emptyList()
        ),
        HomeTabInfo(
            name = application.getString(R.string.TRANS_HOME_HEADER_FAVORITES),
            type = TYPE_FAVORITES,
            items = emptyList()
        ),
        HomeTabInfo(
            name = application.getString(R.string.TRANS_HOME_HEADER_TOP),
            type = TYPE_POPULAR_REGIONALS,
            items = emptyList()
        ),
        HomeTabInfo(
            name = application.getString(R.string.TRANS_HOME_HEADER_NEAR_ME),
            type = TYPE_NEAR_ME,
            items = emptyList()
        ),
    )

    /**
     * Double-checked locking. The outer check skips the lock once a result exists, and the inner
     * check stops a thread that waited on the lock from overwriting a result another thread just
     * set. It never replaces an existing result, so values set by loadTabs survive.
     */
    private fun lazyInitCache() {
        if (result == null) {
            synchronized(this) {
                if (result != null) return
                result = getLocalCache()?.let {
                    HomeTabsResult(
                        tabs = it,
                        source = HomeTabsResult.Source.FALLBACK_CACHED,
                    )
                } ?: HomeTabsResult(
                    tabs = getDefaultTabs(),
                    source = HomeTabsResult.Source.FALLBACK_STATIC,
                )
            }
        }
    }

    /**
     * A failure passes through unchanged. On success a null list becomes empty and null tabs are
     * removed.
     */
    private fun getFromServer(type: TopStationsType?): kotlin.Result<List<APIResponse.HomeTab>> {
        return apiDataSourceGetTabs(application, type).map { it.orEmpty().filterNotNull() }
    }

    /**
     * Returns the first tab matching the predicate, or null when none matches.
     */
    fun getTabWithPredicate(predicate: (HomeTabInfo) -> Boolean): HomeTabInfo? {
        lazyInitCache()
        return result?.tabs?.firstOrNull(predicate)
    }

    fun getTabWithType(type: String): HomeTabInfo? {
        lazyInitCache()
        return result!!.tabs.firstOrNull { it.type == type }
    }

    /**
     * Skips the network only when ignoreCache is false and the current result came from the
     * server. Fallback results always trigger a new request. For example, right after startup the
     * result is FALLBACK_CACHED or FALLBACK_STATIC, so even a call with ignoreCache=false hits the
     * server. The request waits on a future, blocking the caller for up to ten seconds.
     */
    fun loadTabs(type: TopStationsType?, ignoreCache: Boolean): HomeTabsResult {
        lazyInitCache()

        // Return cache if not needed to reload
        val currResult = result
        if (!ignoreCache && currResult != null && currResult.source == HomeTabsResult.Source.REMOTE) {
            return currResult
        }

        // Get from server otherwise
        val remoteTabs = getFromServer(type)

        if (remoteTabs.isSuccess) {
            val tabs = remoteTabs.getOrThrow()
            setLocalCache(tabs)
            return HomeTabsResult(
                tabs = tabs.map { it.toDomain() },
                source = HomeTabsResult.Source.REMOTE,
            ).also { result = it }
        } else {
            // Fallback to cache
            Timber.d("Home tabs request failed: ${remoteTabs.exceptionOrNull()}")
            // The stored copy is read again here rather than reusing the field, so any copy
            // written since lazyInitCache is picked up.
            getLocalCache()?.let {
                return HomeTabsResult(
                    tabs = it,
                    source = HomeTabsResult.Source.FALLBACK_CACHED,
                ).also { result = it }
            }

            // Last case: fallback to static
            return HomeTabsResult(
                tabs = getDefaultTabs(),
                source = HomeTabsResult.Source.FALLBACK_STATIC,
            ).also { result = it }

        }
    }

}

/**
 * A null tabItems gives an empty list, and items whose mapping returns null are dropped.
 */
private fun APIResponse.HomeTab.toDomain(): HomeTabInfo =
    HomeTabInfo(
        name = this.name,
        type = this.key,
        items = this.tabItems
            ?.mapNotNull(APIResponse.HomeTabItem::toDomain) ?: emptyList()
    )

/**
 * When both a radio id and a podcast are present, the radio id wins.
 */
private fun APIResponse.HomeTabItem.toDomain(): HomeTabPlayableInfo? {
    val radioId = this.radioId
    val podcast = this.podcast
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
 * Builds the request from the first configured locale, the default country code, the app codename
 * and the device token. A null type sends AUTO. A missing or empty token fails before any network
 * call.
 */
internal fun apiDataSourceGetTabs(
    application: Application,
    type: HomeTabsRepository.TopStationsType?,
): Result<List<APIResponse.HomeTab?>?> {
    val locales = i2.getLocales(application.resources.configuration)
    val currentLocale = locales.get(0)!!
    val appCodename = AppSettingsManager.appCodename
    val defaultCC = Preferences.getDefaultCountryCode()
    val deviceLocale = OSFixes.localeToSimplifiedString(currentLocale)
    val dt = Preferences.deviceToken
    val iType = type?.rawValue ?: HomeTabsRepository.TopStationsType.AUTO.rawValue
    if (dt.isNullOrEmpty()) {
        val error = Throwable("Device token is null, cannot request home tabs")
        return Result.failure(error)
    }
    FirebaseCrashlytics.getInstance()
        .log("Will call getHomeTabs() (deviceToken.isEmpty=false, appCodename.isEmpty=${appCodename.isNullOrEmpty()})")
    val futureResponse = API.getHomeTabs(appCodename, defaultCC, deviceLocale, dt, iType)
    return try {
        // Blocks for at most 10 seconds waiting for the request
        val response = futureResponse.get(10, TimeUnit.SECONDS)
        // A null response becomes a failure, so loadTabs falls back to the stored or default tabs.
        if (response == null) {
            Result.failure(Throwable("Home tabs are null, reason unknown"))
        } else {
            Result.success(response.tabs)
        }
    } catch (error: Throwable) {
        // Any exception is returned as a failure. It is reported only when
        // API.shouldReportFutureException accepts it.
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

internal fun cacheDataSourceGetTabs(application: Application): List<APIResponse.HomeTab?>? {
    // The TypeToken keeps the generic element type, so Gson builds HomeTab objects rather than
    // plain maps. Parse errors propagate to the runCatching in getLocalCache.
    val type = object : TypeToken<List<APIResponse.HomeTab?>?>() {}.type
    val jsonTabs = PreferencesHelpers.getStringSetting(
        application,
        R.string.pref_key_home_config,
        ""
    )
    return Gson().fromJson(jsonTabs, type)
}

/**
 * Saves the tabs as JSON and records the current time in milliseconds under a separate key.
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
