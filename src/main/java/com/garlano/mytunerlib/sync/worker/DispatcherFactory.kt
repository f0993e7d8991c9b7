/*
 * Creates a fresh coroutine dispatcher over its own single-thread executor on every invoke, so
 * tasks sent to it run one at a time in order.
 */
package com.garlano.mytunerlib.sync.worker

import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object DispatcherFactory : () -> ExecutorCoroutineDispatcher {
    override fun invoke(): ExecutorCoroutineDispatcher {
        val e = Dispatchers.Default
        val pool = Executors.newSingleThreadExecutor()
        // Closing the returned dispatcher shuts down its thread.
        val dispatcher = pool.asCoroutineDispatcher()
        return dispatcher
    }
}
