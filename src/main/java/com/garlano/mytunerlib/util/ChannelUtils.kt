package com.garlano.mytunerlib.util

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Suspends until [producer]'s channel is closed or its collector cancels, then runs [block]. */
object ChannelUtils {
    @JvmStatic
    suspend fun awaitClose(producer: ProducerScope<*>, block: () -> Unit) = producer.awaitClose(block)
}
