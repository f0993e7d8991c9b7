/*
 * Forwards the owner's state to a CallbackDispatcher, hands the owner its Application, signals
 * readiness, then suspends until cancelled, calling onFailure before rethrowing.
 */
package com.garlano.mytunerlib.sync4

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

class AppStartJob(
    private val scope: CoroutineScope,
    private val owner: Store,
    private val onReady: () -> Unit
) {
    suspend fun run() {
        scope.launch {
            owner.state.collect(CallbackDispatcher(owner))
        }
        // A failed cast or lookup returns early, though the state collector stays launched in
        // scope.
        val app = runCatching { owner.context.applicationContext as? Application }.getOrNull() ?: return
        // Cleanup runs once the job ends, normally through cancellation
        try {
            owner.onAppAvailable(app)
            onReady()
            awaitCancellation()
        } catch (e: Throwable) {
            owner.onFailure(app)
            throw e
        }
    }
}
