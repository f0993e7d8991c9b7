package com.garlano.mytunerlib.coroutines

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

object ResultRetry {
    /**
     * A successful result is returned with no cancellation check.
     */
    suspend fun <T> recoverFromFailure(result: Result<T>): Result<T> {
        // On failure, surface cancellation of the calling coroutine before returning the result.
        result.exceptionOrNull()?.let {
            // Throws CancellationException here if the caller was cancelled, so the failure is not
            // returned.
            coroutineScope { ensureActive() }
        }
        return result
    }
}
