/*
 * Turns Google Play services Task objects into coroutine results. awaitWithTimeout runs awaitTask
 * inside withTimeout, and on expiry passes the exception to the caller's handler and returns null.
 * awaitTask returns at once for a finished task; otherwise it suspends after registering a
 * TaskCompleteListener on DirectExecutor. toDeferred maps the same outcomes (failure,
 * cancellation, success) onto a CompletableDeferred.
 */
package com.garlano.mytunerlib.notifications.tasks

import com.garlano.mytunerlib.util.concurrent.DirectExecutor
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Awaits [task] for at most [timeMillis]; on timeout calls [onTimeout] and returns null.
 */
internal suspend fun <T> awaitWithTimeout(
    task: Task<T>,
    timeMillis: Long,
    onTimeout: (TimeoutCancellationException) -> Unit
): T? {
    return try {
        withTimeout(timeMillis) {
            // Passing null means a timeout cancels only this wait, because no token source is
            // cancelled.
            task.awaitTask(null)
        }
    } catch (e: TimeoutCancellationException) {
        onTimeout(e)
        null
    }

}

/**
 * Suspends until the task completes; cancelling the coroutine cancels [cancellationTokenSource].
 */
internal suspend fun <T> Task<T>.awaitTask(cancellationTokenSource: CancellationTokenSource?): T {
    // fast path
    if (isComplete) {
        val e = exception
        // The exception is checked before isCanceled, so a task that holds an exception rethrows
        // it instead of reporting cancellation.
        return if (e == null) {
            if (isCanceled) {
                throw CancellationException(CANCELED_BY_APP)
            } else {
                result
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor, TaskCompleteListener(cont))
        // With a token source, cancelling the suspended coroutine also cancels that source.
        if (cancellationTokenSource != null) {
            cont.invokeOnCancellation {
                cancellationTokenSource.cancel()
            }
        }
    }
}

/**
 * @return a deferred completed with this task's outcome
 */
internal fun <T> Task<T>.toDeferred(): DeferredTaskResult<T> {
    val deferred = CompletableDeferred<T>()

    // A finished task settles the deferred at once. A pending one is settled by completeDeferred
    // in the same order when the listener fires.
    if (isComplete) {
        val e = exception
        if (e == null) {
            if (isCanceled) {
                // The cancel here has no message, while awaitTask throws with CANCELED_BY_APP.
                deferred.cancel()
            } else {
                deferred.complete(result)
            }
        } else {
            deferred.completeExceptionally(e)
        }
    } else {
        addOnCompleteListener(DirectExecutor) { task: Task<T> ->
            deferred.completeDeferred(task)
        }
    }

    return DeferredTaskResult(deferred)
}

private fun <T> CompletableDeferred<T>.completeDeferred(task: Task<T>) {
    val e = task.exception
    if (e == null) {
        if (task.isCanceled) {
            cancel()
        } else {
            complete(task.result)
        }
    } else {
        completeExceptionally(e)
    }
}

private const val CANCELED_BY_APP =
    "app_opened_by_calendar_subscription"
