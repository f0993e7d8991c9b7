/*
 * Recomputes the owner's foreground state under its mutex, assigning it only when it differs.
 */
package com.garlano.mytunerlib.sync4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class StateRefresher(private val host: Store) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the refresher be passed as a suspend block; the scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = update()

    suspend fun update() = host.mutex.withLock {
        val current = host.getForegroundState()
        if (host.state.value != current) host.state.value = current
    }
}
