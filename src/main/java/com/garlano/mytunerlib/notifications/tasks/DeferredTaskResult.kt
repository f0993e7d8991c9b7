package com.garlano.mytunerlib.notifications.tasks

import kotlinx.coroutines.Deferred

/** A task's outcome as [deferred], settled when the task completes. */
internal class DeferredTaskResult<T>(val deferred: Deferred<T>) {
    suspend fun await(): T = deferred.await()
}
