/*
 * A timeout handler fitting awaitWithTimeout's onTimeout that discards the exception, leaving only
 * the null result.
 */
package com.garlano.mytunerlib.notifications.tasks

import kotlinx.coroutines.TimeoutCancellationException

object LocationAccuracyPolicy : (TimeoutCancellationException) -> Unit {
    override fun invoke(exception: TimeoutCancellationException) {
        // the timeout is ignored
    }
}
