/*
 * When invoked, reads the holder's current scanTask value and hands it to the holder's load
 * method.
 */
package com.garlano.mytunerlib.cache.loaders

import kotlinx.coroutines.CoroutineScope

class PlayerLoader(
    private val holder: SessionHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val scanTask = holder.scanTask.value
        holder.load(scanTask)
    }
}
