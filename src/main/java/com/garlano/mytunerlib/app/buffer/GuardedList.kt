/*
 * Buffers items in a shared list behind a coroutine Mutex, so additions and drain-all snapshots
 * never interleave.
 */
package com.garlano.mytunerlib.app.buffer

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class GuardedList<T>(private val items: ArrayList<T>) {

    private val mutex = Mutex()

    suspend fun takeAll(): List<T> =
        mutex.withLock {
            // Copy before clearing, since the returned list must outlive the clear of the backing
            // list.
            val snapshot = items.toList()
            this@GuardedList.items.clear()
            snapshot
        }

    suspend fun addAll(list: List<T>) =
        mutex.withLock {
            items.addAll(list)
        }
}
