/*
 * Holds two deferred callbacks: each is completed elsewhere, and a caller awaits it under a
 * timeout and then invokes it on a list. withTimeout throws if no callback arrives in time.
 */
package com.garlano.mytunerlib.location

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

class TimedDeferredPair(
      val listDeferred: CompletableDeferred<(List<Any>) -> List<Any>>,
      val completionDeferred: CompletableDeferred<(List<Any>) -> Unit>,
){
        suspend fun notifyListWithTimeout(list: ArrayList<Any>) {
                // The list is passed only after the consumer callback arrives, within 10961 ms.
                withTimeout(10961L) { completionDeferred.await() }(list)
        }

        fun <T> completeWith(
                value: (List<T>) -> Unit // a flow2.NewestItemLauncher: (List<LocationRecord>) -> Unit
        ) {
                // The cast is unchecked, so the callback receives a List<Any> whatever T is.
                @Suppress("UNCHECKED_CAST")
                completionDeferred.complete(value as (List<Any>) -> Unit)
        }

        suspend fun requestWithTimeout(
                block: List<Any>
        ): List<Any> = withTimeout(90137L) { listDeferred.await() }(block)
}
