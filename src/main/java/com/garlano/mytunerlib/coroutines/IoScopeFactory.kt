/*
 * Each call returns a fresh CoroutineTaskQueue on Dispatchers.IO, with null as second argument.
 */
package com.garlano.mytunerlib.coroutines

import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue
import kotlinx.coroutines.Dispatchers

object IoScopeFactory : () -> CoroutineTaskQueue {
    override fun invoke(): CoroutineTaskQueue = CoroutineTaskQueue(Dispatchers.IO, null)
}
