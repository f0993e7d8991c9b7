/*
 * Bridges a ConnectivityHelper network callback into a producer scope. A CellInfoProducerState
 * forwards callback events into the scope, and the callback is unregistered through the cleanup
 * lambda passed to awaitClose.
 */
package com.garlano.mytunerlib.monitor

import android.net.NetworkRequest
import com.garlano.mytunerlib.util.ChannelUtils
import com.garlano.mytunerlib.database.settings.NetworkSettings
import com.garlano.mytunerlib.net.ConnectivityHelper
import com.garlano.mytunerlib.net.SourceBase
import kotlinx.coroutines.channels.ProducerScope

class RegisterNetworkCallback(
    private val settings: NetworkSettings,
    private val callbackHandler: SourceBase,
    private val owner: NetworkMonitor,
    private val request: NetworkRequest
) {
    suspend fun registerIn(sourceScope: ProducerScope<Any?>) {
        val callback = CellInfoProducerState(settings, callbackHandler, sourceScope)
        try {
            (owner.connectivity as ConnectivityHelper).registerCallback(request, callback)
        } catch (e: Throwable) {
            // A failed registration closes the channel with that exception, so collectors receive
            // the error instead of waiting for events.
            sourceScope.close(e)
        }
        // The same callback instance created above must be unregistered.
        ChannelUtils.awaitClose(sourceScope) {
            (owner.connectivity as ConnectivityHelper).unregisterCallback(callback)
        }
    }
}
