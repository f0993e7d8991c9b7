/*
 * Answers location requests from the newest usable source: an in-memory cache, then framework
 * last-known locations, then the fused provider's last location, and only then a fresh fix. Fresh
 * fixes come from the fused provider's current-location call on S and above, from the first fused
 * update below S, or from the framework manager when the provider is a NoopProvider. Every
 * location found passes through cacheLocations, which only moves the cache forward in time.
 * PendingIntent subscriptions go to the fused provider and, on request or in noop mode, to the
 * framework manager.
 */
package de.pellatec.truth

import android.app.PendingIntent
import android.location.Location
import android.os.Build
import android.os.CancellationSignal
import android.os.HandlerThread
import com.google.android.gms.tasks.CancellationTokenSource
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Location source over a fused provider and the framework location manager that keeps the newest
 * location it has seen. With a [NoopProvider], fresh fixes come from the framework alone.
 */
class LocationSource(
    private val provider: FusedProvider,
    private val holder: LocationManagerHolder,
) : LocationFetcher {
    /**
     * Fixed at construction; every branch between the framework path and the fused path reads this
     * flag.
     */
    private val noop = provider is NoopProvider

    /**
     * Volatile so that a location cached by one fetch is visible to later fetches on other
     * threads.
     */
    @Volatile
    private var cachedLocation: Location? = null

    /**
     * Returns a last-known location within [maxAgeMillis], else a fresh fix, or `null` when none
     * arrives within [timeoutMillis] or the location permission is missing.
     */
    override suspend fun fetch(
        maxAgeMillis: Long,
        requestType: Int,
        timeoutMillis: Long,
    ): Location? =
        withTimeoutOrNull(timeoutMillis) {
            // A SecurityException from any step, cached, last-known or fresh, ends the call with
            // null.
            try {
                // The fresh request's timeout is timeoutMillis; the outer
                // withTimeoutOrNull still caps the whole call.
                lastKnownLocation(maxAgeMillis)
                    ?: fetchLocation(priority = requestType, timeoutMillis = timeoutMillis)
            } catch (_: SecurityException) {
                // A missing location permission yields no location.
                null
            }
        }

    private suspend fun fetchLocation(
        priority: Int,
        timeoutMillis: Long?,
    ): Location? {
        // timeoutMillis only reaches the pre-S fused request config; the framework path relies on
        // the outer timeout.
        val location = if (noop) requestCurrentLocation(priority) else currentLocation(priority, timeoutMillis)
        cacheLocations(listOfNotNull(location))
        return location
    }

    private suspend fun requestCurrentLocation(priority: Int): Location? {
        val provider = providerFor(priority) ?: return null
        // Completed by exactly one of three routes: the R+ callback, the cancel listener, or the
        // first flow element below R.
        val res = CompletableDeferred<Location?>()
        val signal = CancellationSignal()
        // Lets a cancelled signal finish the wait with null instead of suspending forever.
        signal.setOnCancelListener { res.complete(null) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val callbackExecutor = executor.value
            // When there is no manager, the elvis branch cancels the signal, so res completes with
            // null.
            holder.manager?.getCurrentLocation(provider, signal, callbackExecutor) { location ->
                res.complete(location)
            } ?: signal.cancel()
        } else {
            // The first update of a framework subscription.
            @Suppress("DEPRECATION")
            val listener =
                callbackFlow {
                    // Each update is offered to the flow; firstOrNull takes the first and then
                    // closes the flow, which runs awaitClose.
                    val consumer = LocationListener { trySend(it) }
                    // Registration errors close the flow with their cause, so firstOrNull rethrows
                    // them; fetch turns only a SecurityException into null.
                    runCatching {
                        val callbackLooper = looper.value
                        holder.manager?.requestLocationUpdates(provider, 0L, 0f, consumer, callbackLooper)
                    }.exceptionOrNull()?.let {
                        close(it)
                    }
                    // Unsubscribes the listener as soon as the first update is taken or the flow
                    // is cancelled.
                    awaitClose { holder.manager?.removeUpdates(consumer) }
                }.firstOrNull()
            res.complete(listener)
        }
        val location = res.await()
        cacheLocations(listOfNotNull(location))
        return location
    }

    private suspend fun lastKnownLocation(maxAgeMillis: Long): Location? {
        // A fresh-enough cached location returns at once, without querying any provider.
        cachedLocation?.withinAge(maxAgeMillis)?.let { return it }
        // Framework last-known locations first, then the fused provider's.
        val frameworkLocation =
            runCatching {
                val manager = holder.manager
                // Adds "fused" to the manager's list; distinct keeps it from being queried twice.
                val providers = (manager?.allProviders.orEmpty() + "fused").distinct()
                // Each provider is read on its own, so one that throws does not discard the
                // others.
                providers.mapNotNull { name -> runCatching { manager?.getLastKnownLocation(name) }.getOrNull() }
            }.getOrElse { listOf<Location?>() }.filterNotNull()
                .maxByOrNull { it.time }
                ?.withinAge(maxAgeMillis)
        // Only the newest framework location is checked for age; anything older would be older
        // still.
        if (frameworkLocation != null) {
            cacheLocations(listOf(frameworkLocation))
            return frameworkLocation
        }
        // The age check is applied again to whatever the fused provider returns.
        val fused =
            TaskAwaiter.await<Location?>(
                provider.getLastLocation(),
                maxAgeMillis,
            ) { null }?.withinAge(maxAgeMillis)
        cacheLocations(listOfNotNull(fused))
        return fused
    }

    private suspend fun currentLocation(
        priority: Int,
        timeoutMillis: Long?,
    ): Location? {
        // Guards the noop case, where the fused provider cannot give fresh fixes.
        if (noop) return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                // The cancel hook passes cancellation on to the fused request through this token.
                val cts = CancellationTokenSource()
                TaskAwaiter.await<Location?>(
                    provider.getCurrentLocation(
                        priority,
                        cts.token,
                    ),
                    cancel = { cts.cancel() },
                )
            } catch (_: SecurityException) {
                // A missing location permission yields no location.
                null
            }
        } else {
            // Below S the fused request is a one-shot subscription configured with the caller's
            // timeout.
            val request =
                LocationRequestConfig(
                    requestType = priority,
                    timeoutMillis = timeoutMillis,
                )
            @Suppress("DEPRECATION")
            val callback =
                callbackFlow {
                    val cb = LocationCallbackAdapter { trySend(it) }
                    runCatching {
                        TaskAwaiter.await(provider.requestUpdates(request, cb, looper.value))
                    }.exceptionOrNull()?.let { close(it) }
                    // Removes the fused callback once the first batch arrives or the flow is
                    // cancelled.
                    awaitClose { provider.removeLocationUpdates(cb) }
                }.firstOrNull()
            // The first batch of fused updates; its newest location wins.
            callback?.maxByOrNull { it.time }
        }
    }

    /**
     * Example: cache at time 1000 and input times 900 and 1200 gives 1200, which replaces the
     * cache; input 900 alone, or an equal time, leaves the cache unchanged.
     */
    private fun cacheLocations(locations: List<Location>) {
        val newest = locations.maxByOrNull { it.time } ?: return
        val current = cachedLocation
        if (current == null || newest.time > current.time) {
            cachedLocation = newest
        }
    }

    private fun Location.withinAge(maxAgeMillis: Long): Location? = ScopeDispatcher.withinAge(this, maxAgeMillis)

    /**
     * Maps request codes to a framework provider name; an unmatched code or no enabled provider
     * gives null, which ends the request early.
     */
    private fun providerFor(requestType: Int): String? {
        fun gnssOrNetwork(): String? =
            when {
                // Network is preferred over passive when both are enabled.
                holder.isEnabled("network") -> "network"
                holder.isEnabled("passive") -> "passive"
                else -> null
            }
        return when (requestType) {
            100 -> {
                when {
                    holder.isEnabled("fused") -> "fused"
                    holder.isEnabled("gps") -> "gps"
                    else -> gnssOrNetwork()
                }
            }

            102, 104 -> {
                gnssOrNetwork()
            }

            105 -> {
                if (holder.isEnabled("passive")) "passive" else null
            }

            else -> {
                null
            }
        }
    }

    /** Registers framework location updates for [intent] with the provider matching the request. */
    private fun registerSystemUpdates(
        request: LocationRequestConfig,
        intent: PendingIntent,
    ) {
        // Without a usable provider name, no framework registration is made.
        val provider = providerFor(request.requestType)?.takeIf { it.isNotBlank() } ?: return
        holder.manager?.requestLocationUpdates(provider, request.intervalMillis, request.minDistance, intent)
    }

    /**
     * In noop mode the framework registration always happens and the result is already complete;
     * otherwise the fused task decides the result.
     */
    override fun requestUpdates(
        request: LocationRequestConfig,
        intent: PendingIntent,
        registerSystemUpdates: Boolean,
    ): Deferred<Any?> =
        if (noop) {
            registerSystemUpdates(request, intent)
            CompletableDeferred<Any?>(null)
        } else {
            if (registerSystemUpdates) registerSystemUpdates(request, intent)
            TaskAwaiter.asDeferred(provider.requestUpdates(request, intent))
        }

    override fun removeUpdates(intent: PendingIntent): Deferred<Any?> =
        runCatching { holder.manager?.removeUpdates(intent) }.let {
            TaskAwaiter.asDeferred(provider.removeLocationUpdates(intent))
        }

    /**
     * Started lazily, so no thread exists until a pre-R or pre-S update request first needs a
     * looper.
     */
    private val handlerThread = lazy { HandlerThread("LocationSource").apply { start() } }
    private val looper = lazy { handlerThread.value.looper }
    /**
     * Delivers the R+ getCurrentLocation callbacks off the caller's thread.
     */
    private val executor = lazy { Executors.newSingleThreadExecutor() }
}
