package com.garlano.mytunerlib.shared.core.geo.gms.tasks

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

/** The task's result, or null once [timeoutMillis] passes; the timeout goes to [onTimeout]. */
suspend fun <T> Task<T>.await(timeoutMillis: Long, onTimeout: (TimeoutCancellationException) -> Unit): T? = try {
    withTimeout(timeoutMillis) { await() }
} catch (e: TimeoutCancellationException) {
    onTimeout(e)
    null
}
