package com.garlano.mytunerlib.util

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Suspends until [producer]'s channel is closed or its collector cancels, then runs [block]. */
object ChannelUtils {
    @JvmStatic
    suspend fun awaitClose(producer: ProducerScope<*>, block: () -> Unit) = producer.awaitClose(block)

    /**
     * Sends [element] without suspending (Java callers cannot name `trySend`); a failed send is
     * dropped, or with [closeOnFailure] closes [producer] with the failure's cause.
     */
    @JvmStatic
    fun <E> trySend(producer: ProducerScope<E>, element: E, closeOnFailure: Boolean) {
        val result = producer.trySend(element)
        if (closeOnFailure && result.isFailure) producer.close(result.exceptionOrNull())
    }
}
