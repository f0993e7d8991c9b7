/*
 * Suspends until the mutex is free, then releases it at once without holding it.
 */
package com.garlano.mytunerlib.sync3

import kotlinx.coroutines.sync.Mutex

internal suspend fun Mutex.lockAndUnlock() {
    lock()
    unlock()
}
