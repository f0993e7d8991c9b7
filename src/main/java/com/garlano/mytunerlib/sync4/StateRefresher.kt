/*
 * Holds the store's mutex and copies foregroundState into state only when the two differ.
 */
package com.garlano.mytunerlib.sync4

import kotlinx.coroutines.sync.withLock

class StateRefresher(private val host: Store) {
    suspend fun update() = host.mutex.withLock {
        val current = host.foregroundState
        if (host.state.value != current) host.state.value = current
    }
}
