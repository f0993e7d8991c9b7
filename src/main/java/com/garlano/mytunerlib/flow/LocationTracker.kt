package com.garlano.mytunerlib.flow

import android.app.PendingIntent
import android.content.Context
import android.location.Location
import com.garlano.mytunerlib.coroutines.AppDispatchers
import com.garlano.mytunerlib.core.FileEntity
import com.garlano.mytunerlib.core.PlayerSettings
import com.garlano.mytunerlib.data.impl.ListMapper
import com.garlano.mytunerlib.location.LocationClientFactory
import com.garlano.mytunerlib.location.LocationSource
import com.garlano.mytunerlib.location.common.result.toOutcome
import com.garlano.mytunerlib.location2.GmsLocationProducer
import com.garlano.mytunerlib.location2.LocationListHandler
import com.garlano.mytunerlib.location2.LocationProvider2
import com.garlano.mytunerlib.location2.LocationUpdatesProducer
import com.garlano.mytunerlib.location.provider.PlatformLocationFlow
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams
import com.garlano.mytunerlib.location.platform.LocationSourceFactory
import com.garlano.mytunerlib.device.CatchAndReport
import com.garlano.mytunerlib.device.ErrorReporter
import com.garlano.mytunerlib.sdk.common.location.LocationFilter
import com.garlano.mytunerlib.sdk.common.location.gms.tasks.TaskAwaiter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onStart

/**
 * Tracks the device location, either through the platform LocationManager
 * or through the fused location client.
 *
 * @property context The application context used to create the location provider.
 */
class LocationTracker(
    private val context: Context,
    private val settings: PlayerSettings,
    autoStart: Boolean,
    private val callback: ListMapper
) {

    private val provider: LocationProvider2 = LocationSourceFactory.create(
        context = context,
        fusedClient = LocationClientFactory.create(context)
    )

    /**
     * Configuration object specifying interval requests, accuracy, and update priorities.
     */
    private val locationRequest: LocationRequestParams = LocationRequestParams(
        291383L,
        0f,
        105,
        291383L,
        0L,
        null,
        null
    )

    private val enabledCheck = PermissionCheck(this)

    init {
        val scope = AppDispatchers.queue()
        if (autoStart) scope.launch(block = LocationLaunchAction(this))
    }

    /**
     * Fetches the location with a custom timeout.
     * @param timeoutMs The timeout in milliseconds.
     */
    suspend fun fetchLocationWithTimeout(timeoutMs: Long) {
        val permission = enabledCheck.invoke()
        if (permission) {
            try {
                provider.flushLocationsWithTimeout(timeoutMs)
            } catch (t: Throwable) {
                ErrorReporter.report(t)
            }
        }
    }

    suspend fun stopUpdates(intent: PendingIntent) = runCatching {
        // The branch taken when usesFusedProvider is true goes through the platform manager, and
        // the other branch goes through the fused client; the flag is read as the code uses it.
        val deferred: Deferred<*> = if (provider.usesFusedProvider) {
            val mgr = provider.platformManager as LocationSource
            mgr.removeLocationUpdates(intent)
            // The platform removal is synchronous, so this deferred is never completed and the
            // timeout below is what ends the wait.
            CompletableDeferred<Unit>()
        } else {
            TaskAwaiter.asDeferred(provider.fusedClient.removeLocationUpdates(intent))
        }

        // A timeout yields null and is not an error: the outcome is still success once
        // settings.timeoutMs elapses.
        withTimeoutOrNull(settings.timeoutMs) {
            deferred.await()
        }
        Unit
    }.toOutcome()

    suspend fun startUpdates(request: LocationRequestParams, intent: PendingIntent, timeout: Long) = runCatching {
        val deferred: Deferred<*> = if (provider.usesFusedProvider) {
            val mgr = provider.platformManager as LocationSource
            val criteria = LocationProvider2.createCriteria(request.priority)
            // With enabledOnly set to true, only a currently enabled provider is picked; null
            // means no provider matches, and then no request is made but success is still
            // returned.
            val provider2 = mgr.locationManager?.getBestProvider(criteria, true)
            if (provider2 != null) {
                mgr.requestLocationUpdates(
                    provider2,
                    request.interval,
                    request.smallestDisplacement,
                    intent
                )
            }
            // This deferred is never completed, so the call always waits the full timeout before
            // returning.
            CompletableDeferred<Unit>()
        } else {
            TaskAwaiter.asDeferred(provider.fusedClient.requestLocationUpdates(request, intent))
        }

        // If the fused task does not finish within timeout, the request is left pending and the
        // result is still success.
        withTimeoutOrNull(timeout) {
            deferred.await()
        }
        Unit
    }.toOutcome()

    /**
     * Fetches the last known locations once.
     */
    suspend fun fetchLocations(): List<FileEntity> {
        // The timestamp is taken once, before the lookup, so every entity built from this batch
        // shares the same reference time.
        val time = System.currentTimeMillis()
        val permission = enabledCheck.invoke()
        // Without permission, no provider call is made and the result is an empty list.
        if (!permission) return emptyList()
        val list = provider.getLastKnownLocations(settings.timeoutMs)
        // Locations that LocationFilter rejects are dropped rather than failing the whole batch.
        val transformed = list.mapNotNull { loc -> LocationFilter.toEntity(loc, time) }
        return transformed
    }

    /**
     * Waits for the location permission if needed, then runs the tracking block.
     */
    suspend fun startTracking() {
        if (!enabledCheck.invoke()) {
            // Suspends until the permission block returns; tracking starts only after it.
            coroutineScope(PermissionAwaitBlock(this))
        }
        coroutineScope(TrackingBlock(this))
    }

    /**
     * Waits for the location permission if needed, then collects the location update stream.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun observeLocations() {
        if (!enabledCheck.invoke()) {
            coroutineScope(PermissionAwaitBlock(this))
        }
        val request = locationRequest
        val flow = if (provider.usesFusedProvider) {
            val mgr = provider.platformManager as LocationSource
            val criteria = LocationProvider2.createCriteria(request.priority)
            val provider2 = mgr.locationManager?.getBestProvider(criteria, true)
            // With no enabled provider the stream completes immediately, and nothing is collected.
            val flow1: Flow<Location> = if (provider2 == null) {
                emptyFlow()
            } else {
                callbackFlow(
                    LocationUpdatesProducer(
                        provider,
                        provider2,
                        request.interval,
                        request.smallestDisplacement
                    )
                )
            }
            PlatformLocationFlow(flow1)
        } else {
            callbackFlow(GmsLocationProducer(provider, request))
        }

        // The last known locations are handled before any live update arrives.
        val flow3 = flow.onStart(LocationListHandler(provider))

        val flow4 = MappedLocationFlow(flow3)

        // This onStart is applied last, so it runs before the earlier one when collection starts.
        val flow5 = flow4.onStart(ListForwardingAction(this))

        // Errors are reported and end the stream instead of propagating; collect suspends for as
        // long as updates keep coming.
        flow5.catch(CatchAndReport()).collect()
    }

}
