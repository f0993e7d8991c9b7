/*
 * When invoked, reads the holder's current timeRange value and hands it to the holder's load
 * method.
 */
package com.garlano.mytunerlib.cache.loaders

import kotlinx.coroutines.CoroutineScope

class UserLoader(
    private val holder: SessionHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val timeRange = holder.timeRange.value
        holder.load(timeRange)
    }
}
