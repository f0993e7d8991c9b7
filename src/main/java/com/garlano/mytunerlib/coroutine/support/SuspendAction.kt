package com.garlano.mytunerlib.coroutine.support

/** Work a CoroutineTaskQueue runs later, inside runPending, as a suspend call. */
fun interface SuspendAction {
    suspend fun run()
}
