/*
 * Creates a new, unlocked coroutine Mutex on each call, for use as a lazy initializer.
 */
package com.garlano.mytunerlib.sync.worker

import kotlinx.coroutines.sync.Mutex

internal object MutexFactory : () -> Mutex {
    override fun invoke(): Mutex = Mutex()
}
