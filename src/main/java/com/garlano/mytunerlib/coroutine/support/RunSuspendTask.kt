package com.garlano.mytunerlib.coroutine.support

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The body runPending blocks on for one queued suspend task. */
class RunSuspendTask(private val task: PendingTask, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (task as SuspendTaskHolder).action.run()
    }
}
