/*
 * Each call builds a new CoroutineTaskQueue on Dispatchers.Default, passing null as its second
 * argument.
 */
package com.garlano.mytunerlib.coroutines

import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue
import kotlinx.coroutines.Dispatchers

object DefaultScopeFactory : () -> CoroutineTaskQueue {
    override fun invoke(): CoroutineTaskQueue = CoroutineTaskQueue(Dispatchers.Default, null)
}
