/*
 * Runs a sync session's launch-and-clear block at most once per session, using the session's
 * atomic started flag as a gate.
 */
package com.garlano.mytunerlib.sync2

import com.garlano.mytunerlib.cache.loaders.LaunchSyncAndClear
import com.garlano.mytunerlib.cache.loaders.SyncSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ActivationLambda(private val owner: SyncController) : suspend (CoroutineScope) -> Unit {

    @JvmSuppressWildcards
    override suspend operator fun invoke(scope: CoroutineScope) {
        val controller = owner
        val session: SyncSession = controller.session
        val alreadyStarted = session.started.getAndSet(true)
        if (alreadyStarted) return

        // Suspends until the block and any children it launches finish.
        coroutineScope(LaunchSyncAndClear(session))
    }
}
