package com.garlano.mytunerlib.location2

import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import com.garlano.mytunerlib.location.LocationClient
import com.garlano.mytunerlib.location.LocationSource
import com.garlano.mytunerlib.location.Outcome
import com.garlano.mytunerlib.location.Success
import com.garlano.mytunerlib.location.toOutcome
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams
import com.garlano.mytunerlib.location.platform.LocationSourceMarker
import com.garlano.mytunerlib.location.platform.client.NoOpLocationClient
import com.garlano.mytunerlib.shared.core.geo.LocationFilter
import com.garlano.mytunerlib.notifications.tasks.LocationAccuracyPolicy
import com.garlano.mytunerlib.shared.core.geo.gms.tasks.await
import kotlinx.coroutines.tasks.await
import com.garlano.mytunerlib.sync.ApiErrors
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Retrieves the device's location through the fused [LocationClient] or the platform
 * [LocationManager], caching the freshest fix.
 *
 * @property fusedClient Client for the fused location APIs.
 * @param locationSource Wrapper around Android's [LocationManager].
 */
class LocationProvider2(
    val fusedClient: LocationClient,
    locationSource: LocationSource
) : LocationSourceMarker {

    /**
     * Stored under the narrower type; the platform calls below cast it back to LocationSource.
     */
    internal val platformManager: LocationBackend = locationSource

    // True when the fused client is a no-op; single fixes then come from the platform manager.
    internal val usesFusedProvider = fusedClient is NoOpLocationClient

    internal val mutex = ApiErrors()
    private val extraProviders by lazy(LowerCaseNameProvider)
    internal val callbackHandler = lazy(LooperProvider(this))
    private val executor by lazy(ExecutorFactory)

    @Volatile private var cachedLocation: Location? = null

    internal fun updateCachedLocation(locations: List<Location>) {
        // An empty list leaves the cache unchanged.
        val maxLocationByTime = locations.maxByOrNull { it.time } ?: return
        val currentCached = cachedLocation
        // Only replace the current cache if the newly retrieved location
        // possesses a strictly fresher timestamp.
        if (currentCached == null || maxLocationByTime.time > currentCached.time) {
            cachedLocation = maxLocationByTime
        }
    }

    /**
     * Fetches a single fix from the fused client; below API 31 through a one-update request flow.
     *
     * @param priority Location priority flag.
     * @param timeoutMillis Maximum await time boundary.
     */
    internal suspend fun requestCurrentLocation(priority: Int, timeoutMillis: Long?): Location? {
        // Below API 31 a one-update request (max updates 1) stands in for getCurrentLocation.
        return if (Build.VERSION.SDK_INT < 31) {
            // The newest location of the first delivered batch is taken.
            val locRequest = LocationRequestParams(0L, 0f, priority, 0L, 0L, 1, timeoutMillis)
            val locationsFlow = callbackFlow(GmsLocationProducer(this@LocationProvider2, locRequest))
            // Null when the flow closes without emitting.
            locationsFlow.firstOrNull()?.maxByOrNull { it.time }
        } else {
            return try {
                val cancellationToken = CancellationTokenSource()
                val task = fusedClient.getCurrentLocation(priority, cancellationToken.token)
                // Passing the token lets a cancelled coroutine cancel the underlying task.
                task.await(cancellationToken)
            } catch (e: SecurityException) {
                // A SecurityException yields null.
                null
            }
        }
    }

    /**
     * Flushes batched locations on the fused client, bounded by [timeoutMillis].
     * Succeeds at once when the fused client is a no-op.
     */
    suspend fun flushLocationsWithTimeout(timeoutMillis: Long): Outcome<Unit> {
        // A no-op client has nothing batched, so success is reported without a call.
        if (usesFusedProvider) return Success(Unit)
        return runCatching {
            val task = fusedClient.flushLocations()
            // The task is started before the timeout begins; only the wait is bounded.
            withTimeout(timeoutMillis) { task.await() }
            Unit
        }.toOutcome()
    }

    suspend fun getLastKnownLocations(timeoutMillis: Long): List<Location> {
        val lastLocation = fusedClient.lastLocation.await(timeoutMillis, LocationAccuracyPolicy)
        // Fused fix comes first, then provider fixes; the newest of all is cached.
        return (listOf(listOfNotNull(lastLocation), getLastKnownLocationsFromProviders()))
            .flatten().also(::updateCachedLocation)
    }

    private suspend fun requestSingleUpdate(priority: Int): Location? {
        val criteria = provideCriteria(priority)
        // Enabled providers only; with none available no request is made and null is returned.
        val bestProvider = (platformManager as LocationSource).locationManager?.getBestProvider(criteria, true)
            ?: return null
        val deferred = CompletableDeferred<Location?>()
        val signal = CancellationSignal().apply {
            // Cancelling the signal completes the wait with null instead of leaving it suspended.
            setOnCancelListener { deferred.complete(null) }
        }
        // API 30+ uses the one-shot platform call on the single-thread executor; older levels take
        // the first update of a listener flow.
        if (Build.VERSION.SDK_INT >= 30) {
            (platformManager as LocationSource).requestCurrentLocation(bestProvider, signal, executor) {
                deferred.complete(it)
            }
        } else {
            val updatesFlow = callbackFlow(LocationUpdatesProducer(
                this@LocationProvider2, bestProvider, 0L, 0F
            ))
            val update = updatesFlow.firstOrNull()
            deferred.complete(update)
        }
        // getLocation caches again; a second call with the same fix is a no-op because timestamps
        // must be strictly newer.
        return deferred.await().also { updateCachedLocation(listOfNotNull(it)) }
    }
    /**
     * Fetches a single location fix through the platform manager when the fused client is a no-op,
     * else through the fused client, and caches it.
     */
    suspend fun getLocation(priority: Int, timeoutMillis: Long?): Location? {
        val location = if (usesFusedProvider) {
            if (timeoutMillis != null) {
                withTimeoutOrNull(timeoutMillis) { requestSingleUpdate(priority) }
            } else {
                requestSingleUpdate(priority)
            }
        } else {
            requestCurrentLocation(priority, timeoutMillis)
        }
        // Null results leave the cache untouched.
        return location.also { updateCachedLocation(listOfNotNull(it)) }
    }

    /**
     * Collects the last known location of every platform provider plus [extraProviders].
     * A failing provider is skipped; any other failure yields an empty list.
     */
    private fun getLastKnownLocationsFromProviders(): List<Location> {
        @Suppress("TooGenericExceptionCaught")
        fun LocationManager?.anyLocation(provider: String): Location? {
            return try {
                this?.getLastKnownLocation(provider)
            } catch (_: Throwable) {
                null
            }
        }
        return try {
            val allProviders = (platformManager as LocationSource).locationManager?.allProviders ?: emptyList()
            val uniqueProviders = allProviders
                .toSet() + extraProviders
            uniqueProviders.mapNotNull {
                val lastKnownLocation = (platformManager as LocationSource).locationManager.anyLocation(it)
                lastKnownLocation
            }
        } catch (_: Throwable) {
            emptyList()
        }
    }
    /**
     * Returns a recent accepted fix from the cache, the platform providers or the fused client's
     * last location, without requesting a new fix.
     *
     * @param timeoutFreshness The threshold of age (ms) the returned coordinate must stay below
     * to qualify as "fresh".
     */
    suspend fun getRecentLocation(timeoutFreshness: Long): Location? {
        // 1. Memory cache
        val cached = cachedLocation
        // Age is strict: a fix exactly timeoutFreshness ms old is stale. E.g. timeout 60000
        // accepts ages 0..59999.
        if (cached != null && !LocationFilter.isRejected(cached) &&
            System.currentTimeMillis() - cached.time < timeoutFreshness
        ) return cached

        // 2. Platform providers
        val fromProviders = getLastKnownLocationsFromProviders().maxByOrNull { it.time }
        if (fromProviders != null && !LocationFilter.isRejected(fromProviders) &&
            System.currentTimeMillis() - fromProviders.time < timeoutFreshness
        ) {
            // Cache only when the provider fix qualifies, keeping rejected fixes out of step 1.
            return fromProviders.also { updateCachedLocation(listOf(it)) }
        }
        // 3. Fused client's last location
        val legacyLastLoc = fusedClient.lastLocation.await(timeoutFreshness, LocationAccuracyPolicy)
        // Fused last location gets the same rejection and age checks as the other sources.
        return legacyLastLoc?.takeIf {
            !LocationFilter.isRejected(it) && System.currentTimeMillis() - it.time < timeoutFreshness
        }
            .also { updateCachedLocation(listOfNotNull(it)) }
    }

    companion object {
        /** Maps a location priority (100, 102, 104, 105) to a [Criteria] power requirement. */
        @JvmStatic
        fun provideCriteria(priority: Int) = Criteria().apply {
            // 100, 102, 104 and 105 are the fused priority values for high accuracy, balanced, low
            // power and passive.
            val powerLevel = when (priority) {
                100 -> Criteria.POWER_HIGH
                102 -> Criteria.POWER_MEDIUM
                104 -> Criteria.POWER_LOW
                105 -> Criteria.NO_REQUIREMENT
                else -> null
            }
            // Unknown priorities leave the Criteria default power requirement in place.
            if (powerLevel != null) powerRequirement = powerLevel
        }
    }
}
