package com.garlano.ituner.repositories.hometabs

import android.app.Application

import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.APIResponse

import timber.log.Timber

class HomeTabsRepository(
    private val application: Application,
) {

    /**
     * A wrapper over a raw string instead of an enum, so a value outside the listed constants can
     * still be built and sent.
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

    companion object {
        const val TYPE_FAVORITES = "FAVORITES"
        const val TYPE_RECENTS = "RECENTS"
        const val TYPE_NEAR_ME = "NEAR_ME"
        const val TYPE_POPULAR_MYTUNER = "COUNTRY_TOP"
        const val TYPE_POPULAR_REGIONALS = "REGIONAL_APP_COUNTRY_TOP"
    }

    /**
     * Volatile so the unsynchronized null check in lazyInitCache and the writes in loadTabs are
     * seen across threads.
     */
    @Volatile
    private var result: HomeTabsResult? = null

    private fun getLocalCache(): List<HomeTabInfo>? {

        val tabs = runCatching { cacheDataSourceGetTabs(application) }.onFailure {
            Timber.e(it, "Home tabs: local cache error")
        }.getOrNull() ?: return null

        return tabs.map { it.toDomain() }
    }

    private fun setLocalCache(tabs: List<APIResponse.HomeTab>) {
        cacheDataSourceSetTabs(application, tabs)
    }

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
     * Double-checked locking: the second check inside the lock stops two threads both loading the
     * cache. Result is never null after this, with the cached tabs preferred over the static
     * defaults.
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

    private fun getFromServer(type: TopStationsType): kotlin.Result<List<APIResponse.HomeTab>> {
        return application.apiDataSourceGetTabs(type)
    }

    fun getTabWithPredicate(predicate: (HomeTabInfo) -> Boolean): HomeTabInfo? {
        lazyInitCache()
        return result?.tabs?.firstOrNull(predicate)
    }

    fun getTabWithType(type: String): HomeTabInfo? {
        lazyInitCache()
        // The non-null assertion relies on lazyInitCache having always set result just above.
        return result!!.tabs.firstOrNull { it.type == type }
    }

    /**
     * Returns the stored result only when it came from the server and ignoreCache is false;
     * fallback results always trigger a new request.
     */
    fun loadTabs(type: TopStationsType, ignoreCache: Boolean): HomeTabsResult? {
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
            // The fresh tabs are written to the local cache before being mapped, so a later failed
            // request can fall back to them.
            setLocalCache(tabs)
            return HomeTabsResult(
                tabs = tabs.map { it.toDomain() },
                source = HomeTabsResult.Source.REMOTE,
            ).also { result = it }
        } else {
            // Fallback to cache
            Timber.d("Home tabs request failed: ${remoteTabs.exceptionOrNull()}")
            // A cache read error is logged and yields null, which drops through to the static
            // tabs.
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
