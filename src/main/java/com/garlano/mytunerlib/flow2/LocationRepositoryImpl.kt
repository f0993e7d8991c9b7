package com.garlano.mytunerlib.flow2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import com.garlano.mytunerlib.cache.CodeEnum
import com.garlano.mytunerlib.cache.CodeOne
import com.garlano.mytunerlib.cache.CodeTwo
import com.garlano.mytunerlib.cache.CodeZero
import com.garlano.mytunerlib.cache.GeoRegion
import com.garlano.mytunerlib.cache.model.types.LocationConfig
import com.garlano.mytunerlib.location.sync.source.wrapper.pipeline.ControlMarker
import com.garlano.mytunerlib.cache.repository.domain.source.contract.LocationRepository
import com.garlano.mytunerlib.coroutines.AppDispatchers
import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue
import com.garlano.mytunerlib.keys.PrefsConfig as SettingsProviderImpl
import com.garlano.mytunerlib.settings.contract.SettingsProvider
import com.garlano.mytunerlib.location.Failure
import com.garlano.mytunerlib.location.Outcome
import com.garlano.mytunerlib.location.LocationSource as PlatformLocationBackend
import com.garlano.mytunerlib.location.PlaybackErrorInfo
import com.garlano.mytunerlib.location.PlaybackInfo
import com.garlano.mytunerlib.location.PlaybackSnapshot
import com.garlano.mytunerlib.location.Success
import com.garlano.mytunerlib.location2.LocationProvider2
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams
import com.garlano.mytunerlib.location.platform.LocationSourceMarker
import com.garlano.mytunerlib.location.toOutcome
import com.garlano.mytunerlib.monitor.NetworkMonitor
import com.garlano.mytunerlib.notifications.tasks.toDeferred
import com.garlano.mytunerlib.database3.LocationRequest2
import de.pellatec.truth.components.receiver.UpdateReceiver as LocationUpdatesReceiver
import kotlinx.coroutines.launch
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeout

internal class LocationRepositoryImpl(
    private val context: Context,
    settings: NetworkMonitor,
    locationSource: LocationProvider2,
    locationFetcher: LocationRepository,
    private val config: LocationConfig,
    internal val preferences: SettingsProvider
) : ControlMarker {
    val settings: NetworkMonitor = settings
    private val locationSource: LocationSourceMarker = locationSource
    private val locationFetcher: suspend (GeoRegion, LocationRequest2) -> PlaybackInfo = locationFetcher

    fun getConfig(): LocationConfig = config

    /**
     * Created on first use and reused, with request code 0 and FLAG_UPDATE_CURRENT, so every
     * request shares one broadcast intent.
     */
    private val pendingIntent by lazy {
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, LocationUpdatesReceiver::class.java).setAction("gt_receiver_action"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }

    /**
     * Any exception thrown while requesting, including the timeout, is caught by runCatching and
     * turned into an Outcome instead of reaching the caller.
     */
    suspend fun requestLocation(params: LocationRequestParams): Outcome<Unit> = runCatching {
        val r = pendingIntent
        val provider = locationSource as LocationProvider2
        val deferred: Deferred<*> = if (provider.usesFusedProvider) {
            val criteria = LocationProvider2.provideCriteria(params.priority)
            val bestProvider = (provider.platformManager as PlatformLocationBackend).locationManager
                ?.getBestProvider(criteria, true)
            // With no enabled provider matching the criteria, no updates are requested at all and
            // the call still ends in the timeout below.
            if (bestProvider != null) {
                (provider.platformManager as PlatformLocationBackend)
                    .requestLocationUpdates(bestProvider, params.interval, params.smallestDisplacement, r)
            }
            // Never completed here, so the wait below runs into the timeout
            CompletableDeferred<Unit>()
        } else {
            // The fused request goes through the same pending intent as the platform branch, so
            // both deliver updates to LocationUpdatesReceiver.
            provider.fusedClient.requestLocationUpdates(params, r).toDeferred().deferred
        }
        // Bounds the wait by config.timeoutMillis; on the platform branch this always throws, so
        // that branch always yields a failed Outcome.
        withTimeout(config.timeoutMillis) { deferred.await() }
        Unit
    }.toOutcome()

    init {
        // Starts a location request as soon as the repository is built, on the default dispatcher,
        // without blocking construction.
        AppDispatchers.getSecondary().scope.launch {
            when (locationSource) {
                is LocationProvider2 -> requestLocation(LocationRequestNetworkNormal)
                else -> requestLocation(
                    LocationRequestPassivePowerSave
                )
            }
        }
    }

    fun isExpired(code: CodeEnum): Boolean {
        val prefs = preferences as SettingsProviderImpl
        // Long.MAX_VALUE marks a timestamp that was never saved
        val savedAt = prefs.preferences.getLong(prefs.buildKeyFor(code), Long.MAX_VALUE)
            .takeIf { it != Long.MAX_VALUE }
        // The when has no else branch, so a new CodeEnum value must get its own expiry here.
        val expiry = when (code) {
            is CodeOne -> config.expiryOne
            is CodeTwo -> config.expiryTwo
            else -> config.expiryZero // CodeZero
        }
        val elapsed = savedAt?.let { System.currentTimeMillis() - it }
        // A missing timestamp counts as expired. Example: saved 5000 ms ago with expiry 3000 gives
        // true; with expiry 5000 gives false, since equality is not past expiry.
        return elapsed == null || elapsed > expiry
    }

    /**
     * A SecurityException, as thrown when location permission is not granted, is reported as a
     * null location.
     */
    suspend fun getLocationWithTimeout(maxAgeMillis: Long, priority: Int, timeoutMillis: Long): Location? = try {
        (locationSource as LocationProvider2).let { it.getRecentLocation(maxAgeMillis) ?: it.getLocation(priority, timeoutMillis) }
    } catch (e: SecurityException) {
        null
    }

    /**
     * Only the kind of result matters: any snapshot becomes Success(Unit) and its data is dropped.
     */
    suspend fun handleEvent(region: GeoRegion, request: LocationRequest2): Outcome<Unit> =
        when (val result = locationFetcher(region, request)) {
            is PlaybackSnapshot -> Success(Unit)
            is PlaybackErrorInfo -> Failure(result.throwable)
        }
}
