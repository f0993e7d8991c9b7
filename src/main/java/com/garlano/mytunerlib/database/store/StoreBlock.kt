package com.garlano.mytunerlib.database.store

import android.app.Application
import com.garlano.mytunerlib.sync4.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * Keeps [store]'s foreground state current while the calling scope runs: its activity callbacks
 * are registered on the application until the scope is cancelled, then removed, then [onDone] runs.
 */
class StoreBlock(private val store: Store, private val onDone: () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val app = store.context.applicationContext as? Application ?: return onDone()
        store.onAppAvailable(app)
        try {
            awaitCancellation()
        } finally {
            store.onFailure(app)
            onDone()
        }
    }
}
