/*
 * Turns platform LocationManager updates for one provider into a channel-backed producer. It
 * registers a LocationForwarder with the given minimum time and distance on the owner's callback
 * looper, then waits until the channel closes before removing the forwarder. If the owner's
 * LocationSource has no manager, nothing is registered and the producer just waits.
 */
package com.garlano.mytunerlib.location2

import android.location.Location
import com.garlano.mytunerlib.location.LocationSource
import com.garlano.mytunerlib.util.ChannelUtils
import kotlinx.coroutines.channels.ProducerScope

internal class LocationUpdatesProducer(
    @JvmField val owner: LocationProvider2,
    @JvmField val provider: String,
    @JvmField val minTimeMs: Long,
    @JvmField val minDistanceM: Float
) : suspend (ProducerScope<Location>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Location>) {
        val listener = LocationForwarder(scope)
        try {
            val platformManager = owner.platformManager
            val looper = owner.callbackHandler.value
            // The cast sits inside the try, so a platformManager that is not a LocationSource
            // closes the channel with the cast error.
            val androidLocationManager = (platformManager as LocationSource).locationManager
            if (androidLocationManager != null) {
                androidLocationManager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener, looper)
            }
        } catch (t: Throwable) {
            // Ends the stream with the registration error; awaitClose below still runs and removes
            // the forwarder.
            scope.close(t)
        }
        ChannelUtils.awaitClose(
            scope,
            RemoveLocationUpdatesAction(owner, listener)
        )
    }
}
