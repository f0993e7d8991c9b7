/*
 * When invoked, reads the holder's current task2 value and hands it to the holder's load method.
 */
package com.garlano.mytunerlib.cache.loaders

import kotlinx.coroutines.CoroutineScope

class ThemeLoader(
    private val holder: SessionHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val task2 = holder.task2.value
        holder.load(task2)
    }
}
