/*
 * Bridges the owner's listener list into a producer channel, offering each callback value with
 * trySend, which never suspends.
 */
package com.garlano.mytunerlib.sync4

import com.garlano.mytunerlib.telemetry.SingletonBase
import com.garlano.mytunerlib.cell2.CallbackWrapper
import com.garlano.mytunerlib.util.ChannelUtils
import kotlinx.coroutines.channels.ProducerScope

class ListenerRegistration(private val owner: Store) {
    suspend fun register(scope: ProducerScope<SingletonBase>) {
        val listener = CallbackWrapper { scope.trySend(it) }
        // A failed add closes the channel with that error.
        runCatching {
            owner.listeners += listener
        }.onFailure { scope.close(it) }
        ChannelUtils.awaitClose(scope) {
            owner.listeners -= listener
        }
    }
}
