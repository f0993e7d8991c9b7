/*
 * Holds process-wide app settings in a singleton: the codename and store URL given to init, the
 * unlock state read through the repository, and an IP-based geolocation. getGeolocationCodes
 * reuses the location cached in preferences when it can, and otherwise starts an API request whose
 * result goes to GeolocationCallback. waitForGeolocation polls the loadingGeolocation flag, and
 * isGeolocationPermitted checks a radio's codes against the current geolocation.
 */
package com.garlano.ituner.application

import android.app.Application
import android.content.Context

import com.garlano.ituner.appunlock.AppUnlockRepository
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors

import java.util.Collections

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

object AppSettingsManager {
    private var appUsageTracker: AppUsageTrackerModule? = null
    private var appUnlockRepository: AppUnlockRepository? = null

    var appCodename: String? = null
        private set

    var appStoreUrl: String? = null
        private set


    /**
     * Geolocation
     */
    @Volatile
    internal var geolocation: APIResponse.Geolocation? = null

    /**
     * Volatile because waitForGeolocation polls it from a coroutine while the lookup writes it, so
     * each poll sees the latest write.
     */
    @Volatile
    internal var loadingGeolocation: Boolean = false

    fun getGeolocationCodes(application: Application) {
        // Raised before the cache check so a waiter sees a lookup in progress; it is lowered in
        // this method only on a cache hit.
        loadingGeolocation = true

        val lastUpdated =
            PreferencesHelpers.getLongSetting(
                application,
                R.string.pref_key_location_ip_last_timestamp,
                0L
            )
        // Cached location is reused for up to 48 hours
        val mustRefresh =
            (System.currentTimeMillis() - lastUpdated) > 172800000L

        if (lastUpdated != 0L && !mustRefresh) {
            try {
                val latitude = PreferencesHelpers.getStringSetting(
                    application,
                    R.string.pref_key_location_ip_latitude
                )
                val longitude = PreferencesHelpers.getStringSetting(
                    application,
                    R.string.pref_key_location_ip_longitude
                )
                val geocodesString = PreferencesHelpers.getStringSetting(
                    application,
                    R.string.pref_key_location_ip_geocodes
                )

                if (!(latitude.isBlank() || longitude.isBlank() || geocodesString.isBlank())) {
                    geolocation = APIResponse.Geolocation().also {
                        it.latitude = latitude.toDouble()
                        it.longitude = longitude.toDouble()
                        it.codes = geocodesString.split(",").toTypedArray()
                    }
                    loadingGeolocation = false
                    return
                }
            } catch (e: Throwable) {
                // Unreadable cached values: fall back to requesting them
            }
        }

        // Reached on a missing, stale or unreadable cache; loadingGeolocation stays true here, and
        // directExecutor runs the callback on the thread that completes the future.
        Futures.addCallback(
            API.getGeolocationCodes(appCodename),
            GeolocationCallback(application),
            MoreExecutors.directExecutor()
        )
    }


    fun init(
        appCodename: String?,
        appStoreUrl: String?,
        unlockRepository: AppUnlockRepository,
        appUsageTracker: AppUsageTrackerModule
    ) {
        AppSettingsManager.appCodename = appCodename
        AppSettingsManager.appStoreUrl = appStoreUrl
        this.appUnlockRepository = unlockRepository
        this.appUsageTracker = appUsageTracker

    }

    /**
     * Both getters dereference the repository with !!, so reading them before init throws
     * NullPointerException.
     */
    val isFree: Boolean
        get() = !appUnlockRepository!!.isAppPurchased()

    val isPaid: Boolean
        get() = appUnlockRepository!!.isAppPurchased()

    /**
     * Records the unlock as the billing module reported it (a purchase listener's call), so
     * isFree and isPaid read it at once.
     */
    fun setPro(context: Context, isPro: Boolean) {
        PreferencesHelpers.setBooleanSetting(context, R.string.pref_key_other_did_buy_inapp, isPro)
    }

    /**
     * Returns false only for a Radio with non-empty codes sharing none with the local codes; other
     * playables, no geolocation or empty radio codes allow play. Example: local ["US","CA"] and
     * radio "FR,CA" keep ["CA"], so true; radio "FR" keeps nothing, so false.
     */
    fun isGeolocationPermitted(playable: Playable?): Boolean {
        val localCodes = geolocation?.codes

        if (playable is Radio && localCodes != null) {
            val geocodesString = playable.geolocationCodes
            if (!geocodesString.isNullOrEmpty()) {
                // Copies the local codes before retainAll, so the stored geolocation array is not
                // changed.
                val radioGeocodes: List<String> = ArrayList<String>().apply {
                    Collections.addAll(this, *localCodes)
                    retainAll(geocodesString.split(",").toTypedArray().asList())
                }

                return radioGeocodes.isNotEmpty()
            }
        }
        return true
    }

    suspend fun waitForGeolocation(timeoutMs: Long = Long.MAX_VALUE): APIResponse.Geolocation? {
        // With no lookup running it returns at once, possibly null.
        if (!loadingGeolocation) return geolocation

        return coroutineScope {
            var remainingMs = timeoutMs
            // The timeout is checked only after each 300 ms sleep, so even 0 waits once. Example:
            // 1000 leaves 700, 400, 100, then -200, stopping after about 1200 ms.
            while (loadingGeolocation) {
                delay(300L)
                remainingMs -= 300
                if (remainingMs <= 0) break // Timeout
            }
            geolocation
        }
    }

}
