/*
 * Suspending function value that passes an item list and timeout on to the owner's
 * anyDurationPositive.
 */
package com.garlano.mytunerlib.database

class ListTimeoutLambda(private val owner: PlaybackController) : suspend (List<Any>, Long) -> Any? {
    override suspend fun invoke(items: List<Any>, timeout: Long): Any? {
        return owner.anyDurationPositive(items, timeout)
    }
}
