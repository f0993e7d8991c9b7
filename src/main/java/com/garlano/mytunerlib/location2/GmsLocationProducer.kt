/*
 * Feeds location lists into a producer channel through a LocationResultCallback registered with
 * the fused client on the provider's callback handler. A failed registration closes the channel
 * with its error; either way the producer then waits for the channel to close.
 */
package com.garlano.mytunerlib.location2

import android.location.Location
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams
import de.pellatec.truth.TaskAwaiter
import com.garlano.mytunerlib.util.ChannelUtils
import kotlinx.coroutines.channels.ProducerScope

internal class GmsLocationProducer(
    @JvmField val owner: LocationProvider2,
    @JvmField val request: LocationRequestParams
) : suspend (ProducerScope<List<Location>>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<List<Location>>) {
        val listener = LocationResultCallback(scope)

        val stepResult = try {
            val task = owner.fusedClient.requestLocationUpdates(
                request, listener, owner.callbackHandler.value
            )
            TaskAwaiter.await(task, null)
            Result.success(Unit)
        } catch (t: Throwable) {
            Result.failure<Unit>(t)
        }

        val failure = stepResult.exceptionOrNull()
        if (failure != null) {
            scope.close(failure)
        }

        // On close, RemoveListenerAction unregisters the same callback instance that was
        // registered above.
        ChannelUtils.awaitClose(
            scope,
            RemoveListenerAction(owner, listener)
        )
    }
}
